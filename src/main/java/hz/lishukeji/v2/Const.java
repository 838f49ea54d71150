/*
 * Empty constants holder with no fields or methods.
 */
package hz.lishukeji.v2;

public class Const {
}
