package hk.com.selsaza.hihou.model;

/**
 * A broken download's record: the version being downloaded and how many bytes of it are written.
 */
public final class Tally {
	public int version;
	public long downloadedSize;

	public Tally(int version, long downloadedSize) {
		this.version = version;
		this.downloadedSize = downloadedSize;
	}
}
