package com.priraLin;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The activities a test starts, ended after it so that their polling threads stop. */
class Started {
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		return c.get();
	}

	void endAll() {
		for (ActivityController<?> c : controllers) {
			c.destroy();
		}
		controllers.clear();
	}
}
