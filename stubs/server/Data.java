// Stand-in for the comics API server (data part): the catalogue read from data.json and the accounts kept in memory (see README).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The catalogue as data.json holds it; field names are the file's keys. */
class Data {

    static class Product { String sku; int days; }

    static class Region { String id, isoCode, name, areaCode, maskPattern; }

    static class Partner { String id, idp, name, region, image, urlEndpoint; boolean integrationZed; JsonArray fields; }

    static class Voucher { String code, client, partner; int days; }

    static class Named { int id; String name, image; boolean children; }

    static class Credit { int author; String role; }

    static class Title {
        int id, age, publisher;
        String name, image, description;
        List<Integer> categories = new ArrayList<>();
        List<Credit> authors = new ArrayList<>();
        List<String> tags = new ArrayList<>();
    }

    static class Issue {
        int id, title, number, volume, year, pages, views;
        boolean free, rtl;
        String type, cover, publishedAt, description, endMessage, endUrl;
    }

    static class Playlist { int id; String name, subtitle, description, image; List<Integer> issues = new ArrayList<>(); }

    static class Banner { int id; Integer issue, playlist; String image, description; boolean children; }

    static class Home { List<Banner> banners = new ArrayList<>(); List<Integer> editorsChoice = new ArrayList<>(); }

    static class Notice { int id; String title, message, target, targetId, image; }

    static class Faq { String region, question, answer; int order; }

    /** A user, from the file or made by a sign-in; the lists below it are what the app changes. */
    static class Account {
        String id, name, email, phone, picture, region, partner, login, password, voucher, facebookId;
        int age;
        boolean guest, termsOfService, privacyPolicy, showBannerClub, isVivo, showStore = true;
        Map<String, String> fields = new HashMap<>();
        Sub subscription;              // only in the file: {type, days}, turned into the two fields below by load
        String subscriptionType;
        long subscribedUntil;
        List<Integer> categories = new ArrayList<>();
        Set<Integer> favourites = new LinkedHashSet<>();
        Map<Integer, Integer> lastPages = new LinkedHashMap<>();
        Set<Integer> seenNotifications = new HashSet<>();

        boolean subscribed() {
            return subscribedUntil > System.currentTimeMillis();
        }
    }

    static class Sub { String type; int days; }

    List<Product> products = new ArrayList<>();
    List<Region> regions = new ArrayList<>();
    List<Partner> partners = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Voucher> vouchers = new ArrayList<>();
    List<Named> categories = new ArrayList<>(), publishers = new ArrayList<>(), authors = new ArrayList<>();
    List<Title> titles = new ArrayList<>();
    List<Issue> issues = new ArrayList<>();
    List<int[]> panels = new ArrayList<>();
    int[] pageSize = {300, 450};
    String video;
    List<Playlist> playlists = new ArrayList<>();
    Home home = new Home();
    List<Notice> notifications = new ArrayList<>();
    List<Faq> faq = new ArrayList<>();
    Map<String, String> documents = new HashMap<>();

    static Data load(Path file) throws IOException {
        Data data = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Data.class);
        for (Account account : data.accounts) {
            if (account.subscription != null) {
                account.subscriptionType = account.subscription.type;
                account.subscribedUntil = System.currentTimeMillis() + account.subscription.days * ApiServer.DAY;
                account.subscription = null;
            }
        }
        return data;
    }
}
