/*
 * Holds one retailer's name in a public, mutable field set by the constructor.
 */
package decimal.mBiz.amul;

public class retailers {

    public String name;

    // constructor
    public retailers(String name) {
        this.name = name;
    }

}
