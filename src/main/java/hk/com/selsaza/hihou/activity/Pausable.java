package hk.com.selsaza.hihou.activity;

/**
 * 暂停接口
 */
public interface Pausable {
 
    /**
     * 暂停
     */
    void pause();
}
