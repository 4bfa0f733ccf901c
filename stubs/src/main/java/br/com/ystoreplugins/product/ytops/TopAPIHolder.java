package br.com.ystoreplugins.product.ytops;

import java.util.Map;

/**
 * Stand-in of the yTops plug-in's API (not the real plug-in): a leaderboard set up under a name,
 * then given each entry's value.
 */
public interface TopAPIHolder {

    void setup(String name);

    void update(String name, Map<String, Double> values);
}
