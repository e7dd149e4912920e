package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

/**
 * MessageTemplate class.
 * 
 */
public class MessageTemplate {

	/** Message template id. */
	@SerializedName("ID")
	protected int id;

	/** Message template name. */
	@SerializedName("Name")
	protected String name;

	/** Message template body. */
	@SerializedName("Body")
	protected String body;

	/**
	 * Constructor.
	 */
	public MessageTemplate() {
		id = -1;
		name = "";
		body = "";
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Return this object equality with another.
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equals(Object obj) {
		// Two templates are equal only when their class is exactly MessageTemplate and the id,
		// name and body all match, where two nulls count as equal. Subclasses never equal this
		// class.
		boolean bOut = false;
		
		if (obj != null) {
			if (this == obj) {
				bOut = true;
			} else if (obj.getClass() == MessageTemplate.class) {
				MessageTemplate that = (MessageTemplate) obj;
				if (this.id == that.id) {
					if (this.name == null) {
						bOut = that.name == null;
					} else {
						bOut = this.name.equals(that.name);
					} 

					if (bOut) {
						if (this.body == null) {
							if (that.body != null) {
								bOut = false;
							}
						} else {
							bOut = that.body != null && this.body.equals(that.body);
						}
					}
				}
			}
		}
		
		return bOut;		
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the hash code.
	 * 
	 * @return
	 */
	public int hashCode() {
		// Only id feeds the hash, which stays consistent with equals because equal objects share
		// an id; templates with the same id but different names share a bucket.
		return 31 + this.id;
	}

	/**
	 * Get a string for this class.
	 * 
	 * @return
	 */
	public String toString() {
		return MessageTemplate.class.getName() + "[Body=" + this.body + ", Name=" + this.name + ", ID=" + this.id + "]";
	}

}
