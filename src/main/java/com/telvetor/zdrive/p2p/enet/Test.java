/*
 * Constructing it builds an EnetTestTask around itself and calls execute.
 */
package com.telvetor.zdrive.p2p.enet;

import unnamed.EnetTestTask;

public class Test {

	
	public static final String TAG = Test.class.getSimpleName();
	
	public Test(){
		new EnetTestTask(this).execute();
	}
	
	
}
