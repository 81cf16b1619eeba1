/*
 * Holds one space name; the no-argument constructor leaves it null until setName.
 */
package de.melvevio.bluelytics.api.domain;

public class Space {
	
	private String name;
	
	public Space() {
	}
	
	public Space(String spacename){
		this.name=spacename;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	

}
