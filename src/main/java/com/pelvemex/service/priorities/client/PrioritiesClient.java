package com.pelvemex.service.priorities.client;

import com.pelvemex.service.priorities.common.BandwidthWeight;
import com.pelvemex.service.priorities.common.IPrioritiesService;
import com.pelvemex.service.priorities.common.OperatorRate;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.shared.util.CmpUtil;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Caches operator rates and bandwidth weights from the remote service and refreshes them at most
 * once every 10 seconds.
 */
public class PrioritiesClient {

	private static final PrioritiesClient INSTANCE = new PrioritiesClient();
	protected IPrioritiesService prioritiesService;

	private List<BandwidthWeight> bandwidthWeights = null;
	private List<OperatorRate> operatorRates = null;
	private long lastUpdate = 0;

	private PrioritiesClient() {
		prioritiesService = (IPrioritiesService) ServiceUtil.getService(IPrioritiesService.class,
				System.getProperty("movix.priorities-service.url", "http://priorities-service.example") + "/priorities/rest/ejb");
	}

	public static PrioritiesClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Update operator rates & weights if lastUpdate is more than 10 seconds in
	 * the past
	 */
	private void update() {
		// Skip the update if the cached values are less than 10 seconds old
		if (System.currentTimeMillis() - lastUpdate < 10000 && operatorRates != null && bandwidthWeights != null) {
			// A null list forces a fetch even inside the window. The first call always fetches
			// because lastUpdate starts at 0.
			return;
		}

		// Update last update
		lastUpdate = System.currentTimeMillis();

		// fetch the latest values
		operatorRates = prioritiesService.getOperatorRates();
		bandwidthWeights = prioritiesService.getBandwidthWeights();
	}

	/**
	 * Return the appropriate rate for the provided operator & channel
	 */
	public Double getRateFor(Integer operator, String channel) {
		update();

		double value = 0.;
		// The first matching entry wins. With no match the rate is 0.
		for (OperatorRate operatorRate : operatorRates) {
			if (operatorRate.getOperator() == operator && operatorRate.getChannel().equalsIgnoreCase(channel)) {
				value = operatorRate.getRate();
				break;
			}
		}

		return value;
	}

	/**
	 * Return the appropriate concurrency level for the provided operator &
	 * channel
	 */
	public Integer getConcurrencyLevelFor(Integer operator, String channel) {
		update();

		int value = 0;
		// The first matching entry wins. With no match the level is 0.
		for (OperatorRate operatorRate : operatorRates) {
			if (operatorRate.getOperator() == operator && operatorRate.getChannel().equalsIgnoreCase(channel)) {
				value = operatorRate.getConcurrencyLevel();
				break;
			}
		}

		return value;
	}

	/**
	 * Return the generated weights matching the provided scheduling entries
	 */
	public Map<SchedulingEntryPro, Double> getWeightFor(List<SchedulingEntryPro> entries) {
		update();

		// Get matching weights for the provided entries
		List<BandwidthWeight> weights = new ArrayList<BandwidthWeight>();
		for (SchedulingEntryPro entry : entries) {
			weights.add(getMatching(entry.getProduct(), entry.getOperator(), entry.getServicePrice()));
		}

		// Get the total
		int totalBw = 0;
		for (BandwidthWeight bw : weights) {
			totalBw += (bw == null) ? 0 : bw.getValue();
		}

		// Get the ratio
		Map<SchedulingEntryPro, Double> weightsMap = new HashMap<SchedulingEntryPro, Double>();
		for (int i = 0; i < weights.size(); i++) {
			// Each entry gets its weight's share of the total. For example, values 3 and 1 give
			// 0.75 and 0.25. An entry that no weight matches gets 0.
			weightsMap.put(entries.get(i), (weights.get(i) == null) ? 0. : weights.get(i).getValue() * 1.0 / totalBw);
		}

		return weightsMap;
	}

	/**
	 * Get the most matching weights
	 */
	private BandwidthWeight getMatching(String product, int operator, String servicePrice) {
		// Keyed by score, so when two weights have the same score the later one in the list
		// replaces the earlier.
		SortedMap<Integer, BandwidthWeight> matches = new TreeMap<>();

		for (BandwidthWeight weight : bandwidthWeights) {
			int score = 0;
			try {
				if (CmpUtil.cmpEQ(product, weight.getProduct())) {
					// Product outweighs operator and price together (4 > 2 + 1), so the scores 1
					// to 7 rank matches in that order of fields.
					score += 4;
				}
				if (CmpUtil.cmpEQ(operator, weight.getOperator())) {
					score += 2;
				}
				if (CmpUtil.cmpEQ(servicePrice, weight.getServicePrice())) {
					score += 1;
				}

				// A weight that matches on no field is never a candidate.
				if (score > 0) {
					matches.put(score, weight);
				}
			} catch (CmpUtil.NoMatchException e) {
				// ignore this weight
			}
		}

		// Return weight
		if (matches.isEmpty()) {
			// Null when no weight matches any field, or when every weight was skipped.
			return null;
		}

		return matches.get(matches.lastKey());
	}

	public List<BandwidthWeight> getBandwidthWeights() {
		update();

		// Returns a copy so callers cannot change the cached list.
		return new ArrayList<>(bandwidthWeights);
	}

	public List<OperatorRate> getOperatorRates() {
		update();

		return new ArrayList<>(operatorRates);
	}
}
