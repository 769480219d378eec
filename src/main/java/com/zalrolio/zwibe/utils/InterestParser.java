/*
 * Converts a table of JSON strings into UserInterest objects with the application's shared Gson,
 * keeping the input keys, then ranks the keys by how many subcategories each has. Results build up
 * in the instance's own table, so a parser reused across calls keeps entries from earlier calls.
 */
package com.zalrolio.zwibe.utils;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.UserInterest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;



public class InterestParser {

	/**
	 * Holds results across calls; a key parsed again overwrites its earlier interest.
	 */
	private Hashtable<String, UserInterest> interests;

	public InterestParser() {
		interests = new Hashtable<String, UserInterest>();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" }) public Hashtable<String, UserInterest> parseInterests(Hashtable<String, String> rawInterests) {

		Iterator<String> iterator = rawInterests.keySet().iterator();
		Hashtable<String, Integer> subcategoryCounts = new Hashtable<String, Integer>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			UserInterest userInterest = ZwibeApplication.getInstance().getGson().fromJson(rawInterests.get(key), UserInterest.class);
			// Every parsed entry is stored, but only entries with a subcategory list get a count,
			// so entries without one never reach the sort.
			interests.put(key, userInterest);
			// subcategories may be missing

			if (userInterest.subcategories != null) 
			subcategoryCounts.put(key, userInterest.subcategories.size());
		}

		// Sorted ascending by count: counts 3, 1 and 2 come back in the order 1, 2, 3.
		ArrayList<Map.Entry<String, Integer>> sortedCounts = sortBySubcategoryCount(subcategoryCounts);

		for (int i = 0; i < sortedCounts.size(); i++) {
			Map.Entry<String, Integer> entry = sortedCounts.get(i);

			UserInterest interest = interests.get(entry.getKey());
			interest.subcategories = (ArrayList) interest.subcategories;

			interests.put(entry.getKey(), interest);
		}

		return this.interests;
	}

	/**
	 * Copies the entries into a list and sorts them ascending by value. The order among equal
	 * counts follows the Hashtable's iteration order, which is unspecified.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" }) public ArrayList<Map.Entry<String, Integer>> sortBySubcategoryCount(
			Hashtable<?, Integer> subcategoryCount) {
		ArrayList<Map.Entry<String, Integer>> sortedEntries = new ArrayList(subcategoryCount.entrySet());

		Collections.sort(sortedEntries, new Comparator() {
			public int compareEntries(Map.Entry<?, Integer> e1, Map.Entry<?, Integer> e2) {
				return e1.getValue().compareTo(e2.getValue());
			}

			@Override
			public int compare(Object obj1, Object obj2) {
				return compareEntries((Map.Entry<?, Integer>) obj1, (Map.Entry<?, Integer>) obj2);
			}
		});
		return sortedEntries;
	}

}
