/*
 * Declares ComAir operations: setting decode and encode modes and properties, starting and
 * stopping decode processes, registering a DisplayCommandValueHelper, and playing command lists
 * from Rating or Integer arrays.
 */
package hk.com.selsaza.hihou.interfaces;

import hk.com.selsaza.hihou.model.Rating;

public interface ComAirController {

	int SetComAirDecodeMode(int mode);

	int SetComAirEncodeMode(int mode);

	int SetComAirProperty(int prop, int v, Object ext);

	int SetComAir5Property(int prop, int v, Object ext);

	int StartComAir5DecodeProcess();

	int StopComAir5DecodeProcess();

	int StopComAirDecodeProcess();

	void SetDisplayCommandValueHelper(tortenia.com.GPLib.DisplayCommandValueHelper helper);

	void PlayComAirCmdList(int device, Rating[] rs, float rate);
	
	void PlayComAirCmdList(Integer[] rs);
}
