/*
 * Initializes DBFlow as the process starts, before any activity can query it.
 */
package com.garnorio.timingbu;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

public class TiMingBuApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		FlowManager.init(this);
	}
}
