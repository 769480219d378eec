/*
 * Data holder for one interest: its id, its name and its list of subcategories.
 */
package com.zalrolio.zwibe.model;

import java.util.List;

/**
 * A shopping interest (category) and its subcategories, which may be missing.
 */
public class UserInterest {
    public String id;
    public String name;
    public List<Subcategory> subcategories;
}
