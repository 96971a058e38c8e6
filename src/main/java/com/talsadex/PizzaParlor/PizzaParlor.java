/*
 * Reads a pizza OWL ontology once, then for each order file given on the command line prints every
 * order's pizzas with their ingredient labels and a price per pizza, followed by the order total.
 * Each file is parsed as N3 when its extension is .n3 and as RDF/XML otherwise. A pizza is priced
 * by adding assumed types to it and asking a Pellet reasoner, loaded with the ontology and the
 * file's orders, whether the result stays consistent. Totals are kept in cents and printed as
 * dollars.
 */
package com.talsadex.PizzaParlor;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.FileManager;

import java.text.DecimalFormat;

import org.mindswap.pellet.jena.OWLReasoner;

public class PizzaParlor {
	/**
	 * Parses a number of RDF or N3 files containing multiple orders,
	 * and calculates the cost of each order.
	 * 
	 * @param args Files to be parsed
	 */
	public static void main(String[] args) {
		// With no arguments, prints usage and exits with status 0, so the loop never sees an empty
		// list.
		if(args.length < 1) {
			System.out.println("Usage: PizzaParlor order-file...");
			System.exit(0);
		}
		
		// Load the ontology file
		OntModel pizzaOntology = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM);
		// This one ontology model is shared by every file; it supplies the ingredient labels and
		// the class definitions the consistency checks rely on.
		pizzaOntology.read("http://www.pizza-ontology.example/rdf/school/pizza.owl");
		
		// For each of the files listed as arguments:
		for(String filename : args) {
			// lastIndexOf gives -1 when there is no dot, and Math.max turns that into 0 so the
			// whole name is compared. For example, "orders.N3" yields ".N3", which matches after
			// lowercasing, while "orders" yields "orders" and falls to RDF/XML.
			String formatType = filename.substring(Math.max(0, filename.lastIndexOf('.')));
			if(!formatType.toLowerCase().equals(".n3"))
				formatType = "RDF/XML";
			else
				formatType = "N3";

			// Load the model holding the orders of this file
			Model orderModel = FileManager.get().loadModel(filename, formatType);
			
			// Obtain general property description
			Property type = orderModel.getProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
			// The label is read from the ontology model because ingredient labels are looked up on
			// ontology resources, not on the order data.
			Property label = pizzaOntology.getProperty("http://www.w3.org/2000/01/rdf-schema#label");
			
			// Get appropriate subjects
			Resource orderClass = orderModel.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#Order");
			// Only subjects explicitly typed as Order in this file are found; no inference is
			// applied here.
			ResIterator orderItr = orderModel.listSubjectsWithProperty(type, orderClass);
			
			// For each order in the file, list and price its pizzas
			while(orderItr.hasNext()) {
				Resource order = orderItr.next();
				
				Property hasPizza = orderModel.getProperty("http://www.pizza-ontology.example/rdf/school/pizza.owl#hasPizza");
				
				// Cost is in cents and restarts at zero for each order.
				int cost = 0;
				
				System.out.println("New Order in " + filename + ":");
				
				// Get a list of pizzas and start counting
				StmtIterator pizzaItr = order.listProperties(hasPizza);
				// Numbers the pizzas from 1 within each order.
				int j = 0;
				while(pizzaItr.hasNext()) {
					Statement pizzaStatement = pizzaItr.next();
					Resource pizza = pizzaStatement.getResource();
					
					System.out.println();
					System.out.println("Pizza " + Integer.toString(++j));
					
					// Obtain the ingredients
					Property hasIngredient = orderModel.getProperty("http://www.pizza-ontology.example/rdf/school/pizza.owl#hasIngredient");
					StmtIterator ingredientItr = pizza.listProperties(hasIngredient);
					while(ingredientItr.hasNext()) {
						Statement ingredientStatement = ingredientItr.next();
						// Ingredients are matched to the ontology by URI; null here means the
						// ontology has no resource with that URI.
						Resource ingredient = pizzaOntology.getOntResource(ingredientStatement.getResource().getURI());
						if(ingredient != null) {
							Statement labelStatement = ingredient.getProperty(label);
							if(labelStatement != null) {
								String name = labelStatement.getString();
								if(name != null)
									System.out.println("  Has Ingredient: " + name);
								else
									System.out.println("  Has unnamed ingredient");
							}
							else
								System.out.println("  Has unnamed ingredient");
						}
						else
							System.out.println("  Has unrecognized ingredient");
					}
					
					// Make assumptions to determine price for each pizza
					Model assumptions = ModelFactory.createDefaultModel();
					// A fresh assumption model and reasoner are built for each pizza, so
					// assumptions never carry over between pizzas.
					OWLReasoner reasoner = new OWLReasoner();
					
					// Try each price class in turn; the first assumption that stays consistent sets the price
					reasoner.load(pizzaOntology);
					reasoner.load(orderModel);
					// Price classes are tried from cheapest to dearest: small vegetarian $4, small
					// $5, medium meat-only $7, medium $8, large $10. The first consistent set wins
					// and continue moves to the next pizza.
					Statement pizzaClass = assumptions.createStatement(pizza, type, assumptions.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#VegetarianPizza"));
					Statement pizzaSize = assumptions.createStatement(pizza, type, assumptions.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#SmallPizza"));
					assumptions.add(pizzaClass);
					assumptions.add(pizzaSize);
					reasoner.load(assumptions);
					if(reasoner.isConsistent()) {
						// Small Veg = 4.00
						cost += 400;
						System.out.println("-- Small Vegetarian Pizza: $4.00");
						continue;
					}
					
					// Clearing drops the assumptions loaded before, so the removed class statement
					// no longer counts; the ontology and orders must then be loaded again.
					reasoner.clear();
					reasoner.load(pizzaOntology);
					reasoner.load(orderModel);
					assumptions.remove(pizzaClass);
					reasoner.load(assumptions);
					if(reasoner.isConsistent()) {
						// Small = 5.00
						cost += 500;
						System.out.println("-- Small Pizza: $5.00");
						continue;
					}
					else {
						
						reasoner.clear();
						reasoner.load(pizzaOntology);
						reasoner.load(orderModel);
						assumptions.remove(pizzaSize);
						// The size statement was removed just above, so the assumptions now hold
						// only the new class and size pair.
						pizzaClass = assumptions.createStatement(pizza, type, assumptions.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#MeatOnlyPizza"));
						pizzaSize = assumptions.createStatement(pizza, type, assumptions.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#MediumPizza"));
						assumptions.add(pizzaClass);
						assumptions.add(pizzaSize);
						reasoner.load(assumptions);
						if(reasoner.isConsistent()) {
							// Meat Only Medium = 7.00
							cost += 700;
							System.out.println("-- Medium MeatOnly Pizza: $7.00");
							continue;
						}
						
						reasoner.clear();
						reasoner.load(pizzaOntology);
						reasoner.load(orderModel);
						assumptions.remove(pizzaClass);
						reasoner.load(assumptions);
						if(reasoner.isConsistent()) {
							// Medium = 8.00
							cost += 800;
							System.out.println("-- Medium Pizza: $8.00");
							continue;
						}
						else {
							
							reasoner.clear();
							reasoner.load(pizzaOntology);
							reasoner.load(orderModel);
							assumptions.remove(pizzaSize);
							// Only a size is assumed here, with no class restriction.
							pizzaSize = assumptions.createStatement(pizza, type, assumptions.getResource("http://www.pizza-ontology.example/rdf/school/pizza.owl#LargePizza"));
							assumptions.add(pizzaSize);
							reasoner.load(assumptions);
							if(reasoner.isConsistent()) {
								// Large = 10.00
								cost += 1000;
								System.out.println("-- Large Pizza: $10.00");
								continue;
							}
						}
					}
					
					// Else, General = 15.00
					System.out.println("-- General Pizza: $15.00");
					// Reached only when every assumed price class made the reasoner inconsistent.
					cost += 1500;
				}
				
				System.out.println("  ---------------");
				// Converts cents to dollars with two decimals, for example 1200 cents prints as
				// "12.00".
				System.out.println("  Total: $" + new DecimalFormat("0.00").format(cost / 100.0));
				System.out.println();
			}
		}
	}
}
