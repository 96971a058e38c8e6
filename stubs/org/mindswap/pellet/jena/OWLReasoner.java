/*
 * Stand-in for the Pellet 1.x class org.mindswap.pellet.jena.OWLReasoner, which no served
 * artifact holds. It keeps the statements of every loaded model until clear(), and hands
 * the consistency check on to the served Pellet 2.3.6 (pellet-jena).
 */
package org.mindswap.pellet.jena;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

public class OWLReasoner {
	private final Model loaded = ModelFactory.createDefaultModel();

	public void load(Model model) {
		loaded.add(model);
	}

	public void clear() {
		loaded.removeAll();
	}

	public boolean isConsistent() {
		Model inf = ModelFactory.createInfModel(PelletReasonerFactory.theInstance().create(), loaded);
		return ((PelletInfGraph) inf.getGraph()).isConsistent();
	}
}
