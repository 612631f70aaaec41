/*
 * Serializable record of a shorn sheep's snapshot, shearing time and shearer's name, holding no
 * server or plugin reference so a shearing can be stored and rebuilt later.
 */
package Lorvezo.RegrowingSheepcoat.Objects;

import java.io.Serializable;
import java.util.Date;

public class SheepShearingCacheObject implements Serializable{
	private SheepCacheObject sheepCacheObject;
	private Date shearingTime;
	private String playerName;
	
	public SheepShearingCacheObject(SheepCacheObject sco, Date time, String name) {
		sheepCacheObject=sco;
		shearingTime=time;
		playerName=name;
	}
	
	public SheepCacheObject getSheepCacheObject() {
		return sheepCacheObject;
	}
	
	public Date getShearingTime() {
		return shearingTime;
	}
	
	public String getPlayerName() {
		return playerName;
	}
}
