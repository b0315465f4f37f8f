/*
 * Holds an id and a name, both empty strings until set; toString returns the name, so a list
 * adapter shows the name while getId keeps the id.
 */
package decimal.mBiz.amul;

public class CDOGen {

    private String pName=new String("");

    private String pId=new String("");

    public CDOGen(){

    }
    public CDOGen(String aPID,String aPNAME) {

        pId = aPID;
        pName = aPNAME;
    }

    public String getName() {
        return pName;
    }

    public void setName(String aPNAME) {
        pName = aPNAME;
    }

    public String getId() {
        return pId;
    }

    public void setId(String aID) {
        pId = aID;
    }

    @Override
    public String toString() {
        return this.pName;
    }
}
