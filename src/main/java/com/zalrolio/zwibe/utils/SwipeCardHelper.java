/*
 * Reads and stores swipe cards kept through AppPrefs as JSON strings, parsing each with
 * JsonUtils.parseSwipeCard; cards come back in the stored list's order.
 */
package com.zalrolio.zwibe.utils;

import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.service.AppPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

public class SwipeCardHelper {
	
	public static ArrayList<SwipeCard> getSwipeCards() {
		ArrayList<SwipeCard> cards = new ArrayList<SwipeCard>();
		ArrayList<String> swipeCards = AppPrefs.getSwipeCardList();
		for (String swipeCardJson : swipeCards) {
			SwipeCard card = JsonUtils.parseSwipeCard(swipeCardJson);
			cards.add(card);
		}
		return cards;
	}
	
	/**
	 * Copies five string fields from the JSON object into a new SwipeCard and hands it to
	 * AppPrefs.addSwipeCard.
	 */
	public static void addSwipeCardFromJson(JSONObject jsonSwipeCard) {
		SwipeCard card = new SwipeCard();
		card.message = JsonUtils.getString(jsonSwipeCard, "message");
		card.image_url = JsonUtils.getString(jsonSwipeCard, "image_url");
		card.type = JsonUtils.getString(jsonSwipeCard, "type");
		card.obj_id = JsonUtils.getString(jsonSwipeCard, "obj_id");
		card.param_value = JsonUtils.getString(jsonSwipeCard, "param_value");
		AppPrefs.addSwipeCard(card);
	}
	
	public static SwipeCard getFirstSwipeCard() {
		ArrayList<String> swipeCards = AppPrefs.getSwipeCardList();
		// An empty stored list gives null, so callers must check before using the card.
		if (swipeCards.size() > 0) {
			String swipeCardJson = swipeCards.get(0);
			return JsonUtils.parseSwipeCard(swipeCardJson);
		} else {
			return null;
		}
	}

}
