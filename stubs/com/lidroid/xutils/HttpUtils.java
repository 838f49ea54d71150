// Stand-in for xUtils 2's HttpUtils: the project only keeps one instance (CommonUtils) and sends nothing through it.
package com.lidroid.xutils;

public class HttpUtils {
}
