package com.facebook.biddingkit.auction2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionCallback;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

import java.util.HashMap;
import java.util.Map;

/**
 *  Holds one auction per experiment and runs the auction of the experiment that the
 *  ExperimentProvider currently returns. An instance can be started only once.
 */
public class ABAuction {

  private static final String TAG = "ABAuction";

  private final ExperimentProvider experimentProvider;
  /**
   * Keyed by Experiment.getName(); names of the provider's experiments must match these keys.
   */
  private final Map<String, Auction> experiments;

  private boolean started = false;

  private ABAuction(ExperimentProvider experimentProvider, Map<String, Auction> experiments) {
    this.experiments = experiments;
    this.experimentProvider = experimentProvider;
  }

  public void start(Waterfall waterfall, AuctionCallback auctionCallback) {
    startAuction(null, waterfall, auctionCallback);
  }

  /**
   *  Runs the auction remotely on your bidding server.
   *
   * @param baseUrl where your auction will be run
   */
  public void startRemote(String baseUrl, Waterfall waterfall,
      AuctionCallback auctionCallback) {
    // A null or empty baseUrl is rejected before the started check, so this failure leaves the
    // instance unstarted and it can still be started.
    if (TextUtils.isEmpty(baseUrl)) {
      IllegalArgumentException e = new IllegalArgumentException(
          "For running auction remotely, you have to supply the base URL "
              + "of your bidding server that "
              + "runs the auction");

      Logger.error(TAG, "Failed remote ABAuction.", e);

      throw e;
    }
    startAuction(baseUrl, waterfall, auctionCallback);
  }

  /**
   * Starts the auction of the current experiment, locally when baseUrl is null, else remotely.
   */
  private void startAuction(@Nullable String baseUrl, Waterfall waterfall,
      AuctionCallback auctionCallback) {

    if (started) {
      IllegalStateException e = new IllegalStateException(
          "You should not call startABAuction more than once on a given instance. Create a new "
              + "instance of ABAuction and run startABAuction.");

      Logger.error(TAG, "Failed AbAuction: ", e);

      throw e;
    }

    // The experiment is looked up again at each call, so a provider that changes its answer sends
    // notifyDisplayWinner to another auction than the one started.
    Auction auction = experiments.get(experimentProvider.getExperiment().getName());
    if (auction != null) {
      if (baseUrl == null) {
        // run the auction locally
        auction.startAuction(waterfall, auctionCallback);
      } else {
        // run the auction remotely
        auction.startRemoteAuction(baseUrl, waterfall, auctionCallback);
      }
    } else {
      // An unknown experiment is only logged: nothing here uses waterfall or calls auctionCallback.
      Logger.error(TAG, "Called startABAuction for unknown experiment "
          + experimentProvider.getExperiment());
    }

    // Set even when no auction ran, so any second start or startRemote call throws.
    started = true;
  }

  /**
   * Passes the displayed winner to the auction of the current experiment.
   */
  public void notifyDisplayWinner(WaterfallEntry winner) {
    Auction auction = experiments.get(experimentProvider.getExperiment().getName());
    if (auction != null) {
      auction.runAuction(winner);
    } else {
      Logger.error(TAG,
          "Called notifyDisplayWinner for unknown experiment "
              + experimentProvider.getExperiment());
    }

  }

  /**
   * Collects bidders per experiment name and builds one Auction for each name.
   */
  public static class AuctionBuilder {

    private Map<String, Auction.Builder> experimentBuilders;

    private ExperimentProvider provider;

    public AuctionBuilder(ExperimentProvider provider) {
      this.experimentBuilders = new HashMap<>();
      this.provider = provider;
    }

    /**
     * Calls with the same experiment name add bidders to one shared builder; a null bidder is
     * passed on as is.
     */
    public AuctionBuilder addExperiment(Experiment experiment, @Nullable NamedBidder bidder) {
      ensureExperiment(experiment);
      experimentBuilders.get(experiment.getName()).addBidder(bidder);
      return this;
    }

    /**
     * Creates the builder for a name on its first use only; later calls keep the existing one and
     * its bidders.
     */
    private AuctionBuilder ensureExperiment(Experiment experiment) {
      Auction.Builder builder = experimentBuilders.get(experiment.getName());
      if (builder == null) {
        builder = new Auction.Builder();

        experimentBuilders.put(experiment.getName(), builder);
      }

      return this;

    }

    public ABAuction build() {
      Map<String, Auction> experiments = new HashMap<String, Auction>();
      // With no experiments added, the map is empty and every start only logs an error.
      for (String experiment : experimentBuilders.keySet()) {
        experiments.put(experiment, experimentBuilders.get(experiment)
            .setPlacementId(experiment)
            .build());
      }
      return new ABAuction(provider, experiments);
    }


  }


}
