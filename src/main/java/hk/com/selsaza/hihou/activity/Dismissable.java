/*
 * Interface for an object that can be closed by one no-argument call.
 */
package hk.com.selsaza.hihou.activity;

/**
 * dismiss接口
 *
 */
interface Dismissable {
    
    void dismiss();
}
