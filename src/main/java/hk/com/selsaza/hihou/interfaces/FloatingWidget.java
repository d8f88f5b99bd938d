/*
 * Subtype of FloatingView that adds no members of its own.
 */
package hk.com.selsaza.hihou.interfaces;

public interface FloatingWidget extends FloatingView {

}
