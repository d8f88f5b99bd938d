package hk.com.selsaza.hihou.model;

/**
 * One row of the use guide list: its icon, row background and title resources, and the guide type
 * that the row opens.
 */
public final class Caption {
	public int iconRes;
	public int backgroundRes;
	public int titleRes;
	public String guideType;

	public Caption(int iconRes, int backgroundRes, int titleRes, String guideType) {
		this.iconRes = iconRes;
		this.backgroundRes = backgroundRes;
		this.titleRes = titleRes;
		this.guideType = guideType;
	}
}
