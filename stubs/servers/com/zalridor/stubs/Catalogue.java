/*
 * The replacement servers' catalogue (test code): items of the shops with their price histories, sellers,
 * reviews with photos, categories, hot-deal categories and currency rates, read once from
 * stubs/servers/catalogue.json (or the file the system property stubs.catalogue names).
 */
package com.zalridor.stubs;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Catalogue {

    public static class Category {
        public String id;
        public String nameEng;
        public String nameRus;
        public String parentId;
    }

    public static class HotCategory {
        public String nameEng;
        public String nameRus;
        public String emoji;
        public List<Long> ids;
    }

    public static class Seller {
        public String adminseq;
        public String storenum;
        public String name;
        public String since;
        public int score;
        public double positive;
        public double desc;
        public double comm;
        public double ship;
        public double threeMonthNegative;
        public String updatedAt;

        /** Whole years since the store opened, counted to the day of its last update. */
        public int age() {
            return Period.between(LocalDate.parse(since), LocalDate.parse(updatedAt)).getYears();
        }
    }

    public static class Price {
        public String date;
        public double min;
        public double max;
    }

    public static class Spec {
        public String nameEn;
        public String nameRu;
        public String valueEn;
        public String valueRu;
    }

    public static class Review {
        public String id;
        public int stars;
        public String date;
        public String text;
        public String textRu;
        public String author;
        public String country;
        public List<String> images;
    }

    public static class Item {
        public String id;
        public String shop;
        public Integer wid;
        public String categoryId;
        public String nameEng;
        public String nameRus;
        public List<String> images;
        public String curr;
        public List<Price> prices;
        public int orders;
        public double rating;
        public String sellerAdminseq;
        public boolean isAdult;
        public double delivery;
        public List<Spec> specs;
        public List<Review> reviews;

        public Price lastPrice() {
            return prices.get(prices.size() - 1);
        }

        public double averagePrice() {
            double sum = 0;
            for (Price price : prices) {
                sum += price.min;
            }
            return sum / prices.size();
        }

        /** Discount of the current lowest price against the average of the history, in percent (above zero: cheaper). */
        public double realsale() {
            return Math.round((1 - lastPrice().min / averagePrice()) * 1000) / 10.0;
        }

        public String updatedAt() {
            return lastPrice().date;
        }
    }

    private List<Category> categories;
    private List<HotCategory> hotCategories;
    private List<Seller> sellers;
    private List<Item> items;
    private Map<String, Map<String, Double>> rates;

    private static Catalogue instance;

    /** The catalogue, read from its file on first use. */
    public static synchronized Catalogue get() {
        if (instance == null) {
            String path = System.getProperty("stubs.catalogue", "stubs/servers/catalogue.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                instance = new Gson().fromJson(reader, Catalogue.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the catalogue " + path, e);
            }
        }
        return instance;
    }

    public List<Category> categories() {
        return categories;
    }

    public Category category(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    /** The category itself and its subcategories, or the subcategories of a top category. */
    public List<Category> subcategories(String parentId) {
        List<Category> result = new ArrayList<>();
        for (Category category : categories) {
            if (parentId.equals(category.parentId)) {
                result.add(category);
            }
        }
        return result;
    }

    /** Whether the item's category is the given one or lies under it. */
    public boolean inCategory(Item item, String categoryId) {
        Category category = category(item.categoryId);
        while (category != null) {
            if (category.id.equals(categoryId)) {
                return true;
            }
            category = category.parentId == null ? null : category(category.parentId);
        }
        return false;
    }

    public List<HotCategory> hotCategories() {
        return hotCategories;
    }

    public List<Seller> sellers() {
        return sellers;
    }

    /** The seller whose admin sequence or store number is the given id. */
    public Seller seller(String id) {
        for (Seller seller : sellers) {
            if (seller.adminseq.equals(id) || seller.storenum.equals(id)) {
                return seller;
            }
        }
        return null;
    }

    public List<Item> items() {
        return items;
    }

    /** The items of one shop ("ali", "gear"). */
    public List<Item> items(String shop) {
        List<Item> result = new ArrayList<>();
        for (Item item : items) {
            if (item.shop.equals(shop)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The item of any shop with the given id (or GearBest wid). */
    public Item item(String id) {
        for (Item item : items) {
            if (item.id.equals(id) || (item.wid != null && item.wid.toString().equals(id))) {
                return item;
            }
        }
        return null;
    }

    /** Units of each currency (lower-case code) per US dollar in the given shop. */
    public Map<String, Double> rates(String shop) {
        Map<String, Double> shopRates = rates.get(shop);
        return shopRates == null ? Collections.<String, Double>emptyMap() : shopRates;
    }
}
