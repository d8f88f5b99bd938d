/*
 * Carries an update's version, application URL and description; toString prints all three fields.
 */
package hk.com.selsaza.hihou.model;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
	public int version;
	public String applicationUrl;
	public String description;

	@Override
	public final String toString() {
		return "UpdateInfo [version=" + version + ", description=" + description
				+ ", applicationUrl=" + applicationUrl + "]";
	}
}
