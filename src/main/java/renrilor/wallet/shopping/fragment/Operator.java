/*
 * Holds one operator tile's name, drawable resource id and a free check string; OperatorFragment
 * creates one per usable server entry and hands the list to OperatorAdapter.
 */
package renrilor.wallet.shopping.fragment;

public class Operator {
	
	private String name;

	int image;

	 private String check;

	
	public Operator(){
	}
	
	public Operator(String name, int image){
		this.name = name;
		this.image = image;
		
	}
	
	public String getName(){
		return this.name;
	}
	
public int getimage(){
	
		return this.image;
	}

public void setname(String name){
	
	this.name=name;
}

	public void setcheck(String check){

		this.check = check;
	}

	public String getcheck(){

		return this.check;
	}

	
	

}
