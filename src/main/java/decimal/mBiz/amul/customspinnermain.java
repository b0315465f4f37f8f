/*
 * Declares an empty class with no fields, constructors or methods.
 */
package decimal.mBiz.amul;

public class customspinnermain {

}
