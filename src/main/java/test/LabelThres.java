/*
 * Streams a probability-labelled ARFF file, as written by LabelEdim, and rewrites the confident
 * rows as polarity-labelled tweets. ArffReader reads only the header up front; each readInstance
 * call parses the next row against it and returns null at end of input, which ends the loop. Rows
 * are written as soon as they are built, so the whole input is never held in memory.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

/**
 * Converts labeled data to the SO format with class values according to label
 * using a probability threshold:
 * 	prob_thres: <0.0,1.0>
 * 	Negative probability over threshold -> 0
 * 	Otherwise positive probability over threshold -> 4
 * 	Instances matching neither are skipped
 */
public class LabelThres {
	
	public static void main(String[] args) throws Exception {
		String input = args[0];
		double thres = Double.parseDouble(args[1]);
		String output = args[2];
		
		BufferedReader reader = new BufferedReader(new FileReader(input));
		ArffLoader.ArffReader arff = new ArffLoader.ArffReader(reader, 1000);
		Instances train = arff.getStructure();
		
		PrintWriter pw = new PrintWriter(output);
		
		// header for weka format
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		
		ArrayList<String> label = new ArrayList<String>();
		label.add("0");
		label.add("4");
		
		
		attributes.add(new Attribute("polarity", label));
		attributes.add(new Attribute("text", (FastVector) null));

		
		Instances outputFormat = new Instances("twitter-data", attributes,0);
		pw.print(outputFormat.toString());
		
		int negIndex = train.attribute("Est-Prob-Neg").index();
		int posIndex = train.attribute("Est-Prob-Pos").index();
		int textIndex = train.attribute("text").index();
		while (true) {
			Instance inst = arff.readInstance(train);
			if (inst != null) {
				double neg = inst.value(negIndex);
				double pos = inst.value(posIndex);
				String content = inst.stringValue(textIndex);
				int pol = -1;
				// Negative is tested first, so below a threshold of 0.5 a row with both
				// probabilities over it becomes 0. The tests are strict: with thres 0.7, pos 0.7
				// is skipped while pos 0.71 becomes 4.
				if (neg > thres) {
					pol = 0;
				} else if (pos > thres) {
					pol = 4;
				}
				
				if (pol != -1){
					double[] targValues = new double[2];
					
					// The value stored is the label's position in the nominal list: polarity 4 is
					// stored as index 1.
					targValues[0] = pol == 0 ? 0 : 1;
					
					targValues[1] = outputFormat.attribute(1).addStringValue(content);
					
					Instance outInst = new DenseInstance(1.0, targValues);
					outInst.setDataset(outputFormat);
					
					pw.println(outInst.toString());
				}
			} else {
				break;
			}
		}
		
		pw.close();
		// The reader is closed only after the loop because readInstance keeps drawing from it.
		reader.close();
	}
}
