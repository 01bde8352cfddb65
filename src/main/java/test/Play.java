/*
 * Prints one logarithm, then runs the SGDSOSoft task over testInt.arff with sample frequency 1,
 * writing to file.arff; both objects are prepared before use.
 */
package test;

import moa.streams.ArffFileStream;
import moa.tasks.SGDSOSoft;

public class Play {
	
	public static void main(String[] args) {

		System.out.println(Math.log(3.06e-60));
		
		ArffFileStream stream = new ArffFileStream("testInt.arff", -1);
		stream.prepareForUse();
		SGDSOSoft sgd = new SGDSOSoft();
		
		sgd.streamOption.setCurrentObject(stream);
		sgd.sampleFrequencyOption.setValue(1);
		sgd.arffFileOption.setValue("file.arff");
		
		sgd.prepareForUse();
		sgd.doTask();
	}

}
