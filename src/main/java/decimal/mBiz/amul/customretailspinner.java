/*
 * Holds one retailer name, empty by default and set through RetailerName(String); the field is
 * private and has no getter.
 */
package decimal.mBiz.amul;

public class customretailspinner {
	
	private String RetailerName="";

public customretailspinner()
{
	
}

	public  void RetailerName(String name)
	{
		RetailerName = name;
	}
	
	
}
