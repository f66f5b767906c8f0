// Stand-in for the comics API server (catalogue part): the real API can't be had, so home, categories, titles, issues, pages, search and favourites are built here (see README).
package server;

import static server.ApiServer.array;
import static server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/** Builds the catalogue answers in the JSON shapes the app's models read, for the calling account. */
class Views {

    /** How many cards a home section holds; loadMore pages through the whole section. */
    static final int HOME_CARDS = 6;

    private final Data data;

    Views(Data data) {
        this.data = data;
    }

    // ---- lookups

    private Data.Issue issue(String id) {
        return data.issues.stream().filter(i -> String.valueOf(i.id).equals(id)).findFirst()
                .orElseThrow(() -> new ApiServer.ApiError(404, "Edição não encontrada: " + id));
    }

    private Data.Title title(int id) {
        return data.titles.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> new ApiServer.ApiError(404, "Título não encontrado: " + id));
    }

    private static Data.Named named(List<Data.Named> list, int id) {
        return list.stream().filter(n -> n.id == id).findFirst().orElse(null);
    }

    private boolean forChildren(Data.Title title) {
        return title.categories.stream().anyMatch(id -> named(data.categories, id) != null && named(data.categories, id).children);
    }

    private List<Data.Issue> issues(boolean child) {
        return data.issues.stream().filter(i -> !child || forChildren(title(i.title))).collect(Collectors.toList());
    }

    private static String type(Data.Issue issue) {
        return issue.type == null ? "comic" : issue.type;
    }

    private static String accentless(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---- JSON pieces

    private JsonObject publisher(ApiServer.Call call, int id) {
        Data.Named publisher = named(data.publishers, id);
        List<Integer> titles = data.titles.stream().filter(t -> t.publisher == id).map(t -> t.id).collect(Collectors.toList());
        return obj("id", id, "name", publisher.name, "thumbnailPath", call.image(publisher.image), "titleCount", titles.size(),
                "issueCount", data.issues.stream().filter(i -> titles.contains(i.title)).count());
    }

    private JsonObject comicTitle(ApiServer.Call call, Data.Title title) {
        List<JsonObject> categories = title.categories.stream().map(id -> obj("id", id, "name", named(data.categories, id).name))
                .collect(Collectors.toList());
        List<JsonObject> tags = title.tags.stream().map(tag -> obj("name", tag)).collect(Collectors.toList());
        return obj("id", title.id, "name", title.name, "age", title.age, "categories", array(categories),
                "publisher", publisher(call, title.publisher), "tags", array(tags));
    }

    /** The title's credits, then its publisher with a role holding "publish" (ComicDetail.getPublisher looks for it). */
    private JsonElement authors(ApiServer.Call call, Data.Title title) {
        List<JsonObject> authors = new ArrayList<>();
        for (Data.Credit credit : title.authors) {
            Data.Named author = named(data.authors, credit.author);
            long titles = data.titles.stream().filter(t -> t.authors.stream().anyMatch(c -> c.author == credit.author)).count();
            authors.add(obj("name", author.name, "role", credit.role, "thumbnailPath", call.image(author.image), "titleCount", titles));
        }
        JsonObject publisher = publisher(call, title.publisher);
        authors.add(obj("name", publisher.get("name"), "role", "publisher", "thumbnailPath", publisher.get("thumbnailPath"),
                "titleCount", publisher.get("titleCount")));
        return array(authors);
    }

    /** A HomeCard for one issue. */
    private JsonObject card(ApiServer.Call call, Data.Issue issue) {
        return obj("id", issue.id, "title", comicTitle(call, title(issue.title)), "cover", call.image(issue.cover),
                "coverThumbnail", call.image(issue.cover), "isFree", issue.free, "number", issue.number, "type", type(issue),
                "isFavorited", call.account.favourites.contains(issue.id), "description", issue.description);
    }

    /** A Playlist.PlaylistItem or ComicSearch for one issue (they share these keys). */
    private JsonObject item(ApiServer.Call call, Data.Issue issue) {
        return obj("id", issue.id, "title", comicTitle(call, title(issue.title)), "cover", call.image(issue.cover), "isFree", issue.free,
                "number", issue.number, "volume", issue.volume, "year", issue.year, "type", type(issue));
    }

    private JsonElement cards(ApiServer.Call call, List<Data.Issue> issues) {
        return array(issues.stream().map(i -> card(call, i)).collect(Collectors.toList()));
    }

    private JsonElement items(ApiServer.Call call, List<Data.Issue> issues) {
        return array(issues.stream().map(i -> item(call, i)).collect(Collectors.toList()));
    }

    private String pageImage(ApiServer.Call call, Data.Issue issue, int number) {
        return call.image(type(issue).equals("video") ? data.video : "page" + ((number - 1) % 4 + 1) + ".png");
    }

    /** How far the account read the issue, in percent, as the app's String field holds it. */
    private String percentageRead(ApiServer.Call call, Data.Issue issue) {
        Integer pageId = call.account.lastPages.get(issue.id);
        return pageId == null ? "0" : String.valueOf(pageId % 100 * 100 / issue.pages);
    }

    // ---- home and its sections

    /** One home section, for the calling account: news, editorsChoice, recommended, weeklyTop or playlists. */
    private List<Data.Issue> section(ApiServer.Call call, String name, boolean child) {
        List<Data.Issue> all = issues(child);
        List<Data.Issue> list;
        switch (name) {
            case "news" -> list = all.stream().sorted(Comparator.comparing((Data.Issue i) -> i.publishedAt).reversed()).collect(Collectors.toList());
            case "editorsChoice" -> list = data.home.editorsChoice.stream().map(id -> issue(String.valueOf(id))).collect(Collectors.toList());
            case "recommended" -> {
                List<Integer> liked = call.account.categories;
                list = all.stream().filter(i -> liked.isEmpty() || title(i.title).categories.stream().anyMatch(liked::contains))
                        .filter(i -> !call.account.favourites.contains(i.id))
                        .sorted(Comparator.comparingInt((Data.Issue i) -> i.views).reversed()).collect(Collectors.toList());
            }
            case "weeklyTop" -> list = all.stream().sorted(Comparator.comparingLong(this::popularity).reversed()).collect(Collectors.toList());
            case "playlists" -> {
                Set<Integer> ids = new LinkedHashSet<>();
                data.playlists.forEach(p -> ids.addAll(p.issues));
                list = ids.stream().map(id -> issue(String.valueOf(id))).collect(Collectors.toList());
            }
            default -> throw new ApiServer.ApiError(404, "Seção desconhecida: " + name);
        }
        list.retainAll(all);
        return list;
    }

    /** Views from the data file plus what the accounts did: 10 per favourite, 5 per reader. */
    private long popularity(Data.Issue issue) {
        return issue.views + data.accounts.stream().mapToLong(a -> (a.favourites.contains(issue.id) ? 10 : 0)
                + (a.lastPages.containsKey(issue.id) ? 5 : 0)).sum();
    }

    JsonElement home(ApiServer.Call call, boolean child) {
        List<JsonObject> banners = new ArrayList<>();
        for (Data.Banner banner : data.home.banners) {
            if (banner.children != child) {
                continue;
            }
            if (banner.issue != null) {
                Data.Issue issue = issue(String.valueOf(banner.issue));
                banners.add(obj("id", banner.id, "card", "issue", "issueId", issue.id, "title", comicTitle(call, title(issue.title)),
                        "imageSmall", call.image(banner.image), "imageLarge", call.image(banner.image), "description", banner.description));
            } else {
                Data.Playlist playlist = data.playlists.stream().filter(p -> p.id == banner.playlist).findFirst().orElseThrow();
                banners.add(obj("id", playlist.id, "card", "playlist", "title", obj("id", playlist.id, "name", playlist.name),
                        "imageSmall", call.image(banner.image), "imageLarge", call.image(banner.image), "description", banner.description));
            }
        }
        JsonObject home = obj("banners", array(banners));
        for (String name : List.of("news", "editorsChoice", "recommended", "weeklyTop", "playlists")) {
            List<Data.Issue> list = section(call, name, child);
            home.add(name, cards(call, list.subList(0, Math.min(HOME_CARDS, list.size()))));
        }
        List<Data.Issue> all = issues(child);
        if (!all.isEmpty()) {
            home.add("issueOfTheDay", card(call, all.get(LocalDate.now().getDayOfYear() % all.size())));
        }
        return home;
    }

    // ---- issues

    /** GET api/issues/{id}: an issue's detail; a non-number is a section paged as a Catalog (loadMore). */
    JsonElement issueOrSection(ApiServer.Call call) {
        if (!call.param(0).matches("\\d+")) {
            List<Data.Issue> list = section(call, call.param(0), false);
            int limit = Math.max(1, call.intQuery("limit", 20));
            int page = Math.max(1, call.intQuery("page", 1));
            int total = Math.max(1, (list.size() + limit - 1) / limit);
            List<Data.Issue> slice = list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit));
            return obj("cards", cards(call, slice), "currentPage", page, "totalPages", total, "nextPage", page < total ? page + 1 : null);
        }
        Data.Issue issue = issue(call.param(0));
        Data.Title title = title(issue.title);
        List<JsonObject> previews = new ArrayList<>();
        for (int n = 1; n <= Math.min(3, issue.pages); n++) {
            previews.add(obj("fullFilePath", call.image("page" + n + ".png")));
        }
        List<JsonObject> more = data.issues.stream().filter(i -> i.title == issue.title && i.id != issue.id)
                .map(i -> obj("id", i.id, "title", obj("name", title.name), "cover", call.image(i.cover), "number", i.number,
                        "volume", i.volume, "type", type(i))).collect(Collectors.toList());
        return obj("id", issue.id, "title", comicTitle(call, title), "authors", authors(call, title), "moreFromTitle", array(more),
                "cover", call.image(issue.cover), "coverThumbnail", call.image(issue.cover), "publishedAt", issue.publishedAt + "T00:00:00.000Z",
                "isFree", issue.free, "pages", issue.pages, "year", issue.year, "number", issue.number, "volume", issue.volume,
                "description", issue.description, "previews", array(previews), "isFavorited", call.account.favourites.contains(issue.id),
                "shareLink", call.base + "/issue/" + issue.id, "type", type(issue), "isRtl", issue.rtl,
                "urlWhenFinished", call.image(issue.endUrl), "messageWhenFinished", issue.endMessage,
                "percentageReadPage", percentageRead(call, issue));
    }

    /** GET api/issues/{id}/pages?size=: subscribers only, unless the issue is free. Page ids are issue id * 100 + number. */
    JsonElement pages(ApiServer.Call call) {
        Data.Issue issue = issue(call.param(0));
        if (!issue.free && !call.account.subscribed()) {
            throw new ApiServer.ApiError(403, "Edição exclusiva para assinantes");
        }
        List<JsonObject> panels = new ArrayList<>();
        for (int k = 0; k < data.panels.size(); k++) {
            int[] p = data.panels.get(k);
            panels.add(obj("order", k, "x", p[0], "y", p[1], "width", p[2], "height", p[3]));
        }
        List<JsonObject> pages = new ArrayList<>();
        for (int n = 1; n <= Math.min(issue.pages, call.intQuery("size", issue.pages)); n++) {
            pages.add(obj("id", issue.id * 100 + n, "pageNumber", n, "fullFilePath", pageImage(call, issue, n),
                    "issue", obj("id", issue.id, "type", type(issue)), "focusPanels", array(panels),
                    "width", data.pageSize[0], "height", data.pageSize[1], "type", type(issue)));
        }
        return obj("pages", array(pages));
    }

    JsonElement lastReadPage(ApiServer.Call call) {
        Data.Issue issue = issue(call.str("issueId"));
        int pageId = call.body.has("pageId") ? call.body.get("pageId").getAsInt() : -1;
        if (pageId / 100 != issue.id || pageId % 100 < 1 || pageId % 100 > issue.pages) {
            throw new ApiServer.ApiError(400, "A página " + pageId + " não é da edição " + issue.id);
        }
        call.account.lastPages.put(issue.id, pageId);
        return obj("issueId", issue.id, "pageId", pageId, "percentageReadPage", percentageRead(call, issue));
    }

    JsonElement toggleFavourite(ApiServer.Call call) {
        Data.Issue issue = issue(call.param(0));
        if (!call.account.favourites.remove(issue.id)) {
            call.account.favourites.add(issue.id);
        }
        return obj("id", issue.id, "isFavorited", call.account.favourites.contains(issue.id));
    }

    /** Search in title, publisher, categories, tags and description, ignoring case and accents. */
    JsonElement search(ApiServer.Call call, boolean child) {
        String query = accentless(call.query.get("q")).trim();
        List<Data.Issue> found = query.isEmpty() ? List.of() : issues(child).stream().filter(i -> {
            Data.Title title = title(i.title);
            String text = title.name + " " + named(data.publishers, title.publisher).name + " " + i.description + " " + title.tags + " "
                    + title.categories.stream().map(id -> named(data.categories, id).name).collect(Collectors.joining(" "));
            return accentless(text).contains(query);
        }).collect(Collectors.toList());
        return obj("results", items(call, found));
    }

    /** The account's favourites, newest last, filtered by q when given. */
    JsonElement favourites(ApiServer.Call call, boolean child) {
        String query = accentless(call.query.get("q")).trim();
        List<Data.Issue> found = issues(child).stream().filter(i -> call.account.favourites.contains(i.id))
                .filter(i -> accentless(title(i.title).name).contains(query))
                .sorted(Comparator.comparingInt(i -> new ArrayList<>(call.account.favourites).indexOf(i.id))).collect(Collectors.toList());
        return obj("results", items(call, found));
    }

    // ---- categories, titles, playlists

    /** "all" categories, those "used" by some title, or the "child" ones: categories of children's titles. */
    JsonElement categories(ApiServer.Call call, String which) {
        List<JsonObject> list = new ArrayList<>();
        for (Data.Named category : data.categories) {
            boolean keep = switch (which) {
                case "used" -> data.titles.stream().anyMatch(t -> t.categories.contains(category.id));
                case "child" -> data.titles.stream().anyMatch(t -> forChildren(t) && t.categories.contains(category.id));
                default -> true;
            };
            if (keep) {
                list.add(obj("id", category.id, "name", category.name, "url", call.image(category.image)));
            }
        }
        return obj("categories", array(list));
    }

    /** GET api/{titles|publishers|authors}?categoryId=: what the category holds, as InternCategory items. */
    JsonElement itemsByCategory(ApiServer.Call call) {
        if (!List.of("titles", "publishers", "authors").contains(call.param(0))) {
            throw new ApiServer.ApiError(404, "Rota desconhecida: GET /api/" + call.param(0));
        }
        int categoryId = call.intQuery("categoryId", -1);
        if (named(data.categories, categoryId) == null) {
            throw new ApiServer.ApiError(404, "Categoria não encontrada: " + call.query.get("categoryId"));
        }
        List<Data.Title> titles = data.titles.stream().filter(t -> t.categories.contains(categoryId)).collect(Collectors.toList());
        List<JsonObject> list = new ArrayList<>();
        switch (call.param(0)) {
            case "titles" -> titles.forEach(t -> list.add(obj("id", t.id, "name", t.name, "thumbnailPath", call.image(t.image),
                    "titleCount", 1, "issueCount", data.issues.stream().filter(i -> i.title == t.id).count())));
            case "publishers", "authors" -> {
                boolean publishers = call.param(0).equals("publishers");
                Set<Integer> ids = new LinkedHashSet<>();
                titles.forEach(t -> {
                    if (publishers) {
                        ids.add(t.publisher);
                    } else {
                        t.authors.forEach(c -> ids.add(c.author));
                    }
                });
                for (int id : ids) {
                    Data.Named named = named(publishers ? data.publishers : data.authors, id);
                    List<Integer> own = titles.stream().filter(t -> publishers ? t.publisher == id : t.authors.stream().anyMatch(c -> c.author == id))
                            .map(t -> t.id).collect(Collectors.toList());
                    list.add(obj("id", id, "name", named.name, "thumbnailPath", call.image(named.image), "titleCount", own.size(),
                            "issueCount", data.issues.stream().filter(i -> own.contains(i.title)).count()));
                }
            }
            default -> { }
        }
        return obj(call.param(0), array(list));
    }

    JsonElement title(ApiServer.Call call) {
        Data.Title title = title(Integer.parseInt(call.param(0)));
        List<Data.Issue> issues = data.issues.stream().filter(i -> i.title == title.id).collect(Collectors.toList());
        JsonObject publisher = publisher(call, title.publisher);
        // The title names its publisher on its own, so its credits leave out the publisher's entry.
        com.google.gson.JsonArray authors = authors(call, title).getAsJsonArray();
        authors.remove(authors.size() - 1);
        return obj("id", title.id, "name", title.name, "subtitle", publisher.get("name"), "description", title.description,
                "issueCount", issues.size(), "publisher", publisher, "authors", authors,
                "internalImageLarge", call.image(title.image), "issues", items(call, issues));
    }

    JsonElement playlist(ApiServer.Call call) {
        Data.Playlist playlist = data.playlists.stream().filter(p -> String.valueOf(p.id).equals(call.param(0))).findFirst()
                .orElseThrow(() -> new ApiServer.ApiError(404, "Playlist não encontrada: " + call.param(0)));
        List<Data.Issue> issues = playlist.issues.stream().map(id -> issue(String.valueOf(id))).collect(Collectors.toList());
        return obj("id", playlist.id, "name", playlist.name, "subtitle", playlist.subtitle, "description", playlist.description,
                "issueCount", issues.size(), "internalImageLarge", call.image(playlist.image), "issues", items(call, issues));
    }

    // ---- notifications and help

    /** Each notification is unseen the first time the account lists it. */
    JsonElement notifications(ApiServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (Data.Notice notice : data.notifications) {
            list.add(obj("title", notice.title, "message", notice.message, "thumbnail", call.image(notice.image), "target", notice.target,
                    "targetId", notice.targetId, "seen", !call.account.seenNotifications.add(notice.id)));
        }
        return obj("notifications", array(list));
    }

    JsonElement faq(ApiServer.Call call) {
        List<Data.Faq> all = data.faq.stream().filter(f -> f.region.equalsIgnoreCase(call.param(0))).collect(Collectors.toList());
        int limit = Math.max(1, call.intQuery("limit", 20));
        int from = Math.min(all.size(), (Math.max(1, call.intQuery("page", 1)) - 1) * limit);
        List<JsonObject> page = all.subList(from, Math.min(all.size(), from + limit)).stream()
                .map(f -> obj("question", f.question, "answer", f.answer, "order", f.order)).collect(Collectors.toList());
        return obj("faqs", array(page));
    }
}
