package hk.com.selsaza.hihou.activity;

/**
 * finish接口，用于关闭Activity
 * 
 */
interface Finishable {

    /**
     * 关闭Activity
     */
    void finish2();
}
