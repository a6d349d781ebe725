/*
 * Robolectric tests for the LocalStorage singleton: setUp clears its cached instance so each test
 * builds one from its own context, then tests write through storage and read back through both
 * storage and the raw preferences file, checking defaults and how null or empty keys are handled.
 */
package com.lorranix;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
	private SharedPreferences packageFile;
	private LocalStorage storage;
	
	@Before
	public void setUp() throws Exception {
		// Each test has its own Application.
		Field instance = LocalStorage.class.getDeclaredField("localStorage");
		instance.setAccessible(true);
		// Setting the static field to null makes getInstance below create a new storage instead of
		// returning the one built in an earlier test.
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE; this is the file the tests expect storage to write into.
		packageFile = context.getSharedPreferences(context.getPackageName(), 0);
		storage = LocalStorage.getInstance(context);
	}
	
	@Test
	public void getInstanceKeepsOneStorageInThePackageFile(){
		// Once created, getInstance returns the cached object even for a null context.
		assertSame(storage, LocalStorage.getInstance(null));
		storage.putString("name", "Ann");
		assertEquals("Ann", packageFile.getString("name", null));
	}
	
	@Test
	public void hasKey(){
		storage.putBoolean("on", true);
		assertTrue(storage.hasKey("on"));
		assertFalse(storage.hasKey("missing"));
		assertFalse(storage.hasKey(null));
		assertFalse(storage.hasKey(""));
	}
	
	@Test
	public void booleanSetting(){
		storage.putBoolean(null, true);
		storage.putBoolean("", true);
		storage.putBoolean("on", null);
		// Null or empty keys and a null value write nothing.
		assertTrue(packageFile.getAll().isEmpty());
		storage.putBoolean("on", true);
		assertTrue(storage.getBoolean("on"));
		assertFalse(storage.getBoolean("missing"));
		assertTrue(storage.getBoolean("missing", true));
		// An invalid key yields null, not the false default.
		assertNull(storage.getBoolean(null));
		assertNull(storage.getBoolean("", true));
	}
	
	@Test
	public void stringSetting(){
		storage.putString(null, "a");
		storage.putString("", "a");
		assertTrue(packageFile.getAll().isEmpty());
		storage.putString("name", "Ann");
		assertEquals("Ann", storage.getString("name"));
		// A missing key with no default yields an empty string.
		assertEquals("", storage.getString("missing"));
		// For a missing key the result is the second argument, "x", not "y".
		assertEquals("x", storage.getString("missing", "x", "y"));
		assertNull(storage.getString(null));
		assertNull(storage.getString("", "x"));
	}
}
