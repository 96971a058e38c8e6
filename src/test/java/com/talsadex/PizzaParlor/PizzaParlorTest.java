package com.talsadex.PizzaParlor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PizzaParlorTest {
	@Test
	public void noArgumentsPrintsUsage() throws Exception {
		Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				PizzaParlor.class.getName()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		assertEquals("Usage: PizzaParlor order-file...", output.trim());
	}

}
