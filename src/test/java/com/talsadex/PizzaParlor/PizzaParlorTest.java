/*
 * Checks the PizzaParlor command line in two ways. It first runs it in a separate JVM with no
 * arguments to check the exit status and usage text, then calls main in-process on three order
 * files and inspects the captured standard output.
 */
package com.talsadex.PizzaParlor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class PizzaParlorTest {
	@Test
	public void noArgumentsPrintsUsage() throws Exception {
		// The child JVM reuses this test's class path so it can find PizzaParlor, and merging
		// stderr into stdout catches usage text printed to either stream.
		Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				PizzaParlor.class.getName()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		assertEquals("Usage: PizzaParlor order-file...", output.trim());
	}

	@Test
	public void pricesOrdersOfN3AndRdfXmlFiles() throws Exception {
		// The copy's file name has no extension, so pricing it only works if the format is not
		// chosen from a suffix.
		Path undotted = Files.copy(Path.of("src/test/resources/orders.rdf"), Files.createTempDirectory("orders").resolve("orders"));
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The autoflushing stream captures everything main prints, and the finally block restores
		// the real stdout even if main throws.
		System.setOut(new PrintStream(captured, true));
		try {
			PizzaParlor.main(new String[] { "src/test/resources/orders.n3", "src/test/resources/orders.rdf", undotted.toString() });
		} finally {
			System.setOut(out);
		}
		String output = captured.toString();
		for(String line : new String[] {
				"-- Small Vegetarian Pizza: $4.00", "-- Small Pizza: $5.00", "-- Medium MeatOnly Pizza: $7.00",
				"-- Medium Pizza: $8.00", "-- Large Pizza: $10.00", "-- General Pizza: $15.00",
				"Has Ingredient: Mozzarella", "Has unrecognized ingredient",
				"Total: $16.00", "Total: $33.00", "Total: $0.00", "Total: $9.00", "Total: $5.00" })
			assertTrue(line, output.contains(line));
		// Splitting on a header and subtracting one counts its occurrences: three headers give
		// four pieces.
		assertEquals(3, output.split("New Order in src/test/resources/orders.n3:").length - 1);
		assertEquals(2, output.split("New Order in src/test/resources/orders.rdf:").length - 1);
		// The extensionless copy must yield the same two orders as the .rdf file it was copied
		// from.
		assertEquals(2, output.split("New Order in " + undotted + ":").length - 1);
	}
}
