/*
 * Supplies the experiment whose auction ABAuction should run now.
 */
package com.facebook.biddingkit.auction2;

public interface ExperimentProvider {

  Experiment getExperiment();

}
