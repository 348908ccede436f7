/*
 * Checks that every id in the checked-in R class matches the id the runtime resource table gives,
 * looking each field up by its name under its nested class's type name.
 */
package com.solderio.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void compiledResourcesKeepTheCheckedInIds() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int compiled = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.solderio.tingshu");
				// This skips int[] styleable fields and any names the table lacks, since a lookup
				// of 0 means not found.
				if (field.getType() == int.class && compiled != 0) {
					assertEquals(field.getName(), field.getInt(null), compiled);
					checked++;
				}
			}
		}
		// Fails the test if almost nothing was compared, for example when every lookup returned 0.
		assertTrue(checked > 100);
	}
}
