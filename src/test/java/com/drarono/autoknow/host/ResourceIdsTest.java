/*
 * Reads the R.txt that aapt wrote under build.dir and checks each plain int entry against the
 * field of the same name in the committed R class, found by reflection. It then inflates one
 * layout to show that the built resources load.
 */
package com.drarono.autoknow.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;

import com.drarono.autoknow.R;

/** Every resource aapt built must carry the id the committed R.java gives it. */
@RunWith(AutoKnowTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void everyBuiltResourceHasTheIdOfRJava() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("build.dir"), "R.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split(" ", 4); // int layout ad 0x7f03000a
			// Lines typed int[] are skipped by the first test, and int styleable lines are
			// attribute indexes rather than resource ids, so both are left out.
			if (f[0].equals("int") && !f[1].equals("styleable")) {
				// This gives a nested class name such as R$layout; a name missing from the
				// committed R throws NoSuchFieldException and fails the test.
				int committed = Class.forName(R.class.getName() + "$" + f[1]).getField(f[2]).getInt(null);
				// Integer.decode reads the 0x-prefixed hex value, and the whole line is used as
				// the failure message.
				assertEquals(line, Integer.decode(f[3]).intValue(), committed);
			}
		}
		assertNotNull(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ad, null));
	}
}
