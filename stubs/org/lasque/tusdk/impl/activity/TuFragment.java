// Stand-in for the TuSDK base of its component screens (the stand-in shows none).
package org.lasque.tusdk.impl.activity;

public class TuFragment {
}
