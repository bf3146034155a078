// Replacement for the app's web services: car data, pictures, dealers, cities and the licence-plate lottery, computed from data.json.
package stubserver;

import static stubserver.ReplacementServer.m;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.ReplacementServer.Req;
import stubserver.ReplacementServer.Res;
import stubserver.StubData.Brand;
import stubserver.StubData.Car;
import stubserver.StubData.Dealer;
import stubserver.StubData.Photo;
import stubserver.StubData.Series;

/**
 * Answers the app's car-related service requests from the loaded StubData rather than from a live
 * backend. webapi chooses a handler by endpoint name and parameters, and each handler builds maps
 * with the m helper and returns them as JSON through Res; when nothing matches, it returns the
 * server's not-found result. Prices, counts, review reports and picture lists are worked out on
 * each call from the data's series, cars, photos, dealers and reviews, and question counts come
 * from the shared AskService. The photo-list, dealer-list and order endpoints check the request
 * signature first and refuse requests that fail it. Orders are kept only in this instance's
 * in-memory list and are numbered by that list's size. Each call to heldDraws works out lottery
 * periods and dates again from the current clock and writes them back into the shared Draw
 * objects.
 */
class CarService {
	private static final String[] POSITIONS = {"6", "外观", "7", "内饰", "8", "空间", "11", "高放", "12", "图集"};

	private final StubData d;
	private final AskService ask;
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();

	CarService(StubData d, AskService ask) {
		this.d = d;
		this.ask = ask;
	}

	Res webapi(Req r, String name) {
		String op = r.p("op");
		if (name.equals("piece.ashx") && r.p("names").equals("hotcar2013")) {
			return hotCars();
		}
		if (name.equals("piece.ashx") && r.p("name").equals("search")) {
			return Res.json(m("url", "http://203.0.113.10/sugforapp.php?en=utf-8&k={0}"));
		}
		if (name.equals("query.ashx")) {
			return query(r);
		}
		if (name.equals("askbrand.ashx")) {
			return r.params.containsKey("masterid") ? subBrands(d.brandById.get(r.p("masterid"))) : masters();
		}
		if (name.equals("review.ashx")) {
			return reviewReport(r.p("serialid"));
		}
		if (name.equals("reviewtopic.ashx") && op.equals("get")) {
			return reviews(r.p("serialid"), r.i("level", 0), r.i("pageindex", 1), r.i("pagesize", 20));
		}
		if (name.equals("param.ashx") && r.p("key").equals("group")) {
			return paramGroups();
		}
		if (name.equals("param.ashx") && r.params.containsKey("carids")) {
			return params(r.p("carids"));
		}
		if (name.equals("carprice.ashx")) {
			return carPrice(d.carById.get(r.p("carid")));
		}
		if (name.equals("dealerinfolist.ashx")) {
			return dealers(r);
		}
		if (name.equals("dealerorder.ashx") && op.equals("add")) {
			return order(r);
		}
		if (name.equals("carnumber.ashx")) {
			return op.equals("citylist") ? lotteryCities() : lotteryCheck(r.p("cityid"), r.p("ids"));
		}
		if (name.equals("photolistforcar.ashx") || name.equals("photolistforcolor.ashx")) {
			return photoList(r, name.equals("photolistforcolor.ashx"));
		}
		return ReplacementServer.notFound(r);
	}

	// ---------------------------------------------------------------- brands and series

	private static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String initial(Brand b) {
		return b.spell.substring(0, 1);
	}

	String logo(Brand b) {
		return ReplacementServer.IMG_CAR + "brand/" + b.id + "_{0}.png";
	}

	String picture(Series s) {
		return ReplacementServer.IMG_CAR + "serial/" + s.id + "_{0}.png";
	}

	private List<Brand> brandsByInitial() {
		List<Brand> list = new ArrayList<Brand>(d.brands);
		Collections.sort(list, new Comparator<Brand>() {
			@Override
			public int compare(Brand a, Brand b) {
				return a.spell.compareTo(b.spell);
			}
		});
		return list;
	}

	/** brand/getmasterlist.json of the Q&A service. */
	Res masterList() {
		List<Object> list = new ArrayList<Object>();
		for (Brand b : brandsByInitial()) {
			list.add(m("CoverPhoto", logo(b), "Id", b.id, "Name", b.name, "Spell", b.spell, "EnglishName", b.english,
					"QuestionCount", ask.questionCount(b, null), "AllSpell", b.spell.toLowerCase()));
		}
		return Res.json(m("IsSuccess", true, "ErrorCode", 0, "ErrorMessage", "", "Data", list));
	}

	private Res masters() {
		List<Object> list = new ArrayList<Object>();
		for (Brand b : brandsByInitial()) {
			list.add(m("MasterID", b.id, "Name", b.name, "Initial", initial(b), "CoverPhoto", logo(b),
					"QuestionCount", String.valueOf(ask.questionCount(b, null)), "Spelling", b.spell.toLowerCase()));
		}
		return Res.json(list);
	}

	private Res subBrands(Brand b) {
		List<Object> list = new ArrayList<Object>();
		if (b != null) {
			for (Series s : b.series) {
				list.add(m("SerialID", s.id, "AliasName", s.name, "BrandName", b.name, "CoverPhoto", picture(s),
						"Picture", picture(s), "FullSpelling", s.spell, "QuestionCount", String.valueOf(ask.questionCount(null, s)),
						"SaleStatus", "在销".equals(s.saleState) ? "3" : "未上市".equals(s.saleState) ? "2" : "1"));
			}
		}
		return Res.json(list);
	}

	private Res query(Req r) {
		String id = r.p("queryid");
		Series s = d.seriesById.get(r.p("serialid"));
		List<Object> list = new ArrayList<Object>();
		if (id.equals("17")) {
			for (Brand b : brandsByInitial()) {
				list.add(m("MasterID", b.id, "Name", b.name, "Initial", initial(b), "CoverPhoto", logo(b), "PV", String.valueOf(b.pv)));
			}
		} else if (id.equals("18")) {
			Brand b = d.brandById.get(r.p("masterid"));
			for (Series x : b == null ? Collections.<Series>emptyList() : b.series) {
				list.add(seriesSummary(x));
			}
		} else if (id.equals("7") && s != null) {
			list.add(seriesDetail(s));
		} else if (id.equals("32") && s != null) {
			list.add(carTypes(s));
		} else if (id.equals("20") && s != null) {
			for (Car c : s.cars) {
				list.add(carSummary(c));
			}
		} else if (id.equals("30")) {
			for (Dealer dl : d.dealers) {
				if (dl.id.equals(r.p("dealerid"))) {
					list.add(m("DealerID", dl.id, "DealerName", dl.name, "DealerSaleAddr", dl.addr, "BaiduMapLat", dl.lat, "BaiduMapLng", dl.lng));
				}
			}
			return Res.text(ReplacementServer.desEncrypt(ReplacementServer.GSON.toJson(list)), "text/plain; charset=utf-8");
		} else if (!id.matches("7|20|32")) {
			return ReplacementServer.notFound(r);
		}
		return Res.json(list);
	}

	private String range(double[] r) {
		return r == null ? "" : fmt(r[0]) + "-" + fmt(r[1]) + "万";
	}

	private List<Car> onSale(Series s) {
		List<Car> list = new ArrayList<Car>();
		for (Car c : s.cars) {
			if (c.onSale()) {
				list.add(c);
			}
		}
		return list.isEmpty() ? s.cars : list;
	}

	private double[] referRange(Series s) {
		double[] r = null;
		for (Car c : onSale(s)) {
			double p = Double.parseDouble(c.referPrice);
			r = r == null ? new double[] {p, p} : new double[] {Math.min(r[0], p), Math.max(r[1], p)};
		}
		return r;
	}

	private String distinct(Series s, String key, String suffix) {
		Set<String> v = new LinkedHashSet<String>();
		for (Car c : onSale(s)) {
			String x = c.values().get(key);
			if (x != null) {
				v.add(x + suffix);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String x : v) {
			sb.append(sb.length() > 0 ? " " : "").append(x);
		}
		return sb.toString();
	}

	private int photoCount(Series s, int pos) {
		int n = 0;
		for (Photo p : s.photos) {
			n += p.pos == pos ? 1 : 0;
		}
		return n;
	}

	private int reviewCount(Series s, int level) {
		int n = 0;
		for (StubData.Review v : d.reviews) {
			n += v.serial.equals(s.id) && v.level == level ? 1 : 0;
		}
		return n;
	}

	private Map<String, Object> seriesSummary(Series s) {
		double[] dr = d.priceRange(s.cars);
		return m("SerialID", s.id, "AliasName", s.name, "BrandName", s.brand.name, "CoverPhoto", picture(s), "Picture", picture(s),
				"Displacement", distinct(s, "Engine_ExhaustForFloat", "L"), "DealerPrice", dr == null ? "" : fmt(dr[0]),
				"ForumID", "0", "FullSpelling", s.spell, "Initial", initial(s.brand), "Level", s.level, "SaleState", s.saleState,
				"WgImgNum", String.valueOf(photoCount(s, 6)), "NsImgNum", String.valueOf(photoCount(s, 7)),
				"KjImgNum", String.valueOf(photoCount(s, 8)), "GfImgNum", String.valueOf(photoCount(s, 11)),
				"TjImgNum", String.valueOf(photoCount(s, 12)), "OfficialFuel", s.fuel, "PV", String.valueOf(s.pv));
	}

	private Map<String, Object> seriesDetail(Series s) {
		double[] dr = d.priceRange(s.cars);
		Map<String, Object> o = seriesSummary(s);
		o.put("ShowName", s.name);
		o.put("Country", s.country);
		o.put("CoverPhoto", picture(s).replace("{0}", "2"));
		o.put("Picture", picture(s).replace("{0}", "2"));
		o.put("PriceRange", dr == null ? "暂无报价" : range(dr));
		o.put("ReferPrice", range(referRange(s)));
		o.put("Transmission", distinct(s, "UnderPan_TransmissionType", ""));
		o.put("AccelTime", distinct(s, "Perf_AccelerateTime", "s"));
		o.put("GuestFuel", s.fuel);
		o.put("SummaryFuel", s.fuel);
		o.put("SerialFuel", Float.parseFloat(s.fuel));
		o.put("PicturesCount", s.photos.size());
		o.put("KoubeiGoodCount", reviewCount(s, 3));
		o.put("KoubeiFairCount", reviewCount(s, 2));
		o.put("KoubeiBadCount", reviewCount(s, 1));
		return o;
	}

	private Map<String, Object> carSummary(Car c) {
		Map<String, String> v = c.values();
		double[] dr = d.priceRange(Collections.singletonList(c));
		return m("Car_ID", c.id, "Car_Name", c.name, "CarImg", ReplacementServer.IMG_CAR + "car/" + c.id + ".png",
				"Car_YearType", c.year, "Car_SaleState", c.saleState, "CarReferPrice", c.referPrice,
				"AveragePrice", dr == null ? "" : fmt(dr[0]) + "~" + fmt(dr[1]),
				"MinPrice", dr == null ? "" : fmt(dr[0]), "MaxPrice", dr == null ? "" : fmt(dr[1]),
				"Engine_MaxPower", v.get("Engine_MaxPower"), "Engine_ExhaustForFloat", v.get("Engine_ExhaustForFloat"),
				"UnderPan_ForwardGearNum", v.get("UnderPan_ForwardGearNum"), "UnderPan_TransmissionType", v.get("UnderPan_TransmissionType"));
	}

	/** piece.ashx?names=hotcar2013 */
	private Res hotCars() {
		List<Object> list = new ArrayList<Object>();
		for (String id : d.hotCars) {
			Series s = d.seriesById.get(id);
			double[] dr = d.priceRange(s.cars);
			list.add(m("ShowName", s.name, "Picture", picture(s).replace("{0}", "2"), "SerialID", s.id, "MasterID", s.brand.id,
					"PriceRange", dr == null ? "暂无报价" : range(dr)));
		}
		return Res.json(m("hotcar2013", list));
	}

	/** sugforapp.php?k=: series whose names, spelling or brand match the typed key. */
	Res suggest(String k) {
		String key = k.toLowerCase().replace(" ", "");
		List<Object> list = new ArrayList<Object>();
		if (!key.isEmpty()) {
			for (Series s : d.seriesById.values()) {
				String all = (s.brand.name + s.name + s.spell + s.brand.english + s.brand.spell).toLowerCase();
				if (all.contains(key) || key.contains(s.name.toLowerCase())) {
					list.add(m("id", s.id, "name", s.name));
				}
			}
		}
		return Res.json(m("sugforapp", list));
	}

	// ---------------------------------------------------------------- pictures

	private static String positionName(int pos) {
		for (int i = 0; i < POSITIONS.length; i += 2) {
			if (POSITIONS[i].equals(String.valueOf(pos))) {
				return POSITIONS[i + 1];
			}
		}
		return "";
	}

	private static String photoUrl(Photo p) {
		return ReplacementServer.IMG_CAR + "photo/" + p.id + "_{0}.png";
	}

	/** queryid=32: years with their cars and colours, each with picture counts per position. */
	private Map<String, Object> carTypes(Series s) {
		Map<String, List<Car>> years = new LinkedHashMap<String, List<Car>>();
		for (Car c : s.cars) {
			if (!years.containsKey(c.year)) {
				years.put(c.year, new ArrayList<Car>());
			}
			years.get(c.year).add(c);
		}
		List<Object> carYears = new ArrayList<Object>(), colorYears = new ArrayList<Object>();
		for (Map.Entry<String, List<Car>> y : years.entrySet()) {
			List<Object> cars = new ArrayList<Object>();
			Map<String, List<Photo>> byColor = new LinkedHashMap<String, List<Photo>>();
			String defaultCar = null;
			for (Car c : y.getValue()) {
				List<Photo> ps = new ArrayList<Photo>();
				for (Photo p : s.photos) {
					if (p.car == c) {
						ps.add(p);
						if (p.pos <= 8) {
							if (!byColor.containsKey(p.color)) {
								byColor.put(p.color, new ArrayList<Photo>());
							}
							byColor.get(p.color).add(p);
						}
					}
				}
				if (!ps.isEmpty()) {
					defaultCar = defaultCar == null ? c.id : defaultCar;
					cars.add(m("CarID", c.id, "CarName", c.name, "Count", ps.size(), "List", positions(ps)));
				}
			}
			if (cars.isEmpty()) {
				continue;
			}
			carYears.add(m("YearID", y.getKey(), "YearName", y.getKey() + "款", "Count", cars.size(), "DefaultCarId", defaultCar, "List", cars));
			List<Object> colors = new ArrayList<Object>();
			for (Map.Entry<String, List<Photo>> c : byColor.entrySet()) {
				StubData.Color col = d.color(s, c.getKey());
				colors.add(m("ColorID", Integer.parseInt(col.id), "ColorName", col.name, "RGB", col.rgb, "Count", c.getValue().size(),
						"List", positions(c.getValue())));
			}
			colorYears.add(m("YearID", y.getKey(), "YearName", y.getKey() + "款", "Count", colors.size(), "DefaultCarId", defaultCar, "List", colors));
		}
		return m("SerialID", s.id, "AliasName", s.name, "WgImgNum", String.valueOf(photoCount(s, 6)), "NsImgNum", String.valueOf(photoCount(s, 7)),
				"KjImgNum", String.valueOf(photoCount(s, 8)), "TjImgNum", String.valueOf(photoCount(s, 12)),
				"GfImgNum", String.valueOf(photoCount(s, 11)), "CzImgNum", "0", "PhotoCarParamList", carYears, "PhotoColorParamList", colorYears);
	}

	private List<Object> positions(List<Photo> ps) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < POSITIONS.length; i += 2) {
			int pos = Integer.parseInt(POSITIONS[i]), n = 0;
			for (Photo p : ps) {
				n += p.pos == pos ? 1 : 0;
			}
			// The app reads the first three as 外观, 内饰 and 空间, so those are listed even when empty.
			if (n > 0 || pos <= 8) {
				list.add(m("PositionID", pos, "PositionName", POSITIONS[i + 1], "Count", n));
			}
		}
		return list;
	}

	/** ext/album.aspx: a series' pictures of one group (position). */
	Res album(String serialId, int group) {
		Series s = d.seriesById.get(serialId);
		List<Object> list = new ArrayList<Object>();
		for (Photo p : s == null ? Collections.<Photo>emptyList() : s.photos) {
			if (group == 0 || p.pos == group) {
				list.add(m("id", p.id, "name", p.name, "url", photoUrl(p)));
			}
		}
		return Res.json(m("serialimage", list));
	}

	/** PhotoListForCar.ashx / PhotoListForColor.ashx (signed): pictures by car or by year and colour, paged. */
	private Res photoList(Req r, boolean byColor) {
		if (!ReplacementServer.signed(r, ReplacementServer.SIGN_KEY)) {
			return Res.status(403, "签名错误");
		}
		Series s = d.seriesById.get(r.p("serialid"));
		int pos = r.i("positionid", 0);
		List<Object> list = new ArrayList<Object>();
		for (Photo p : s == null ? Collections.<Photo>emptyList() : s.photos) {
			boolean match = byColor ? p.car.year.equals(r.p("yearid")) && p.color.equals(r.p("colorid"))
					: r.p("carid").isEmpty() || p.car.id.equals(r.p("carid"));
			if (match && (pos == 0 || p.pos == pos)) {
				list.add(m("ImageID", p.id, "ImageName", p.name, "ImageUrl", photoUrl(p), "CarID", p.car.id,
						"PositionID", String.valueOf(p.pos), "PositionName", positionName(p.pos)));
			}
		}
		return Res.json(AskService.page(list, r.i("pageindex", 1), r.i("pagesize", 20)));
	}

	/** Colour of the thing an image URL shows, or null when the URL names nothing in the data. */
	String imageColor(String kind, String id, String file) {
		if (kind.equals("brand") && d.brandById.containsKey(id)) {
			return d.brandById.get(id).rgb;
		}
		if (kind.equals("serial") && d.seriesById.containsKey(id)) {
			return d.seriesById.get(id).colors.get(0).rgb;
		}
		if (kind.equals("car") && d.carById.containsKey(id)) {
			return d.carById.get(id).series.colors.get(0).rgb;
		}
		if (kind.equals("photo") && d.photoById.containsKey(id)) {
			Photo p = d.photoById.get(id);
			return d.color(p.car.series, p.color).rgb;
		}
		if (kind.equals("color")) {
			String[] sc = file.replaceFirst("\\..*$", "").split("_");
			Series s = d.seriesById.get(sc[0]);
			StubData.Color c = s == null || sc.length < 2 ? null : d.color(s, sc[1]);
			return c == null ? null : c.rgb;
		}
		return null;
	}

	// ---------------------------------------------------------------- reviews and parameters

	/** review.ashx: the report is worked out from the series' reviews. */
	private Res reviewReport(String serialId) {
		List<Object> list = new ArrayList<Object>();
		Series s = d.seriesById.get(serialId);
		int good = s == null ? 0 : reviewCount(s, 3), fair = s == null ? 0 : reviewCount(s, 2), bad = s == null ? 0 : reviewCount(s, 1);
		if (good + fair + bad > 0) {
			list.add(m("name", "综合口碑", "content", "好评" + good + "条，中评" + fair + "条，差评" + bad + "条"));
			list.add(m("name", "好评率", "content", Math.round(good * 100.0 / (good + fair + bad)) + "%"));
			list.add(m("name", "优点", "content", tags(serialId, 3)));
			list.add(m("name", "缺点", "content", tags(serialId, 1)));
			list.add(m("name", "官方油耗", "content", s.fuel + "L/100km"));
		}
		return Res.json(list);
	}

	String tags(String serialId, int level) {
		Set<String> t = new LinkedHashSet<String>();
		for (StubData.Review v : d.reviews) {
			if (v.serial.equals(serialId) && v.level == level) {
				t.addAll(java.util.Arrays.asList(v.tag.split(",")));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String x : t) {
			sb.append(sb.length() > 0 ? "、" : "").append(x);
		}
		return sb.toString();
	}

	/** reviewtopic.ashx?op=get: one level's reviews, newest first, paged. */
	private Res reviews(String serialId, int level, int page, int size) {
		List<StubData.Review> found = new ArrayList<StubData.Review>();
		for (StubData.Review v : d.reviews) {
			if (v.serial.equals(serialId) && (level == 0 || v.level == level)) {
				found.add(v);
			}
		}
		Collections.sort(found, new Comparator<StubData.Review>() {
			@Override
			public int compare(StubData.Review a, StubData.Review b) {
				return b.updated.compareTo(a.updated);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (StubData.Review v : found) {
			Car c = d.carById.get(v.car);
			list.add(m("id", String.valueOf(d.reviews.indexOf(v) + 1), "author", v.author, "carid", v.serial,
					"carname", c.series.name, "cartypeid", c.id, "cartypename", c.name, "title", v.title, "content", v.content,
					"level", String.valueOf(v.level), "tag", v.tag, "updated", v.updated, "viewsum", String.valueOf(v.views),
					"postsum", String.valueOf(v.posts)));
		}
		return Res.json(AskService.page(list, page, size));
	}

	private Res paramGroups() {
		List<Object> list = new ArrayList<Object>();
		for (StubData.ParamGroup g : d.paramGroups) {
			List<Object> fields = new ArrayList<Object>();
			for (StubData.Field f : g.fields) {
				fields.add(m("Key", f.key, "Title", f.title, "Units", f.units));
			}
			list.add(m("Name", g.name, "Fields", fields));
		}
		return Res.json(list);
	}

	/** param.ashx?carids=: one entry per known car, its values with colours and sizes. */
	private Res params(String carIds) {
		List<Object> list = new ArrayList<Object>();
		for (String id : carIds.split(",")) {
			Car c = d.carById.get(id.trim());
			if (c == null) {
				continue;
			}
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			values.put("Car_ID", c.id);
			values.put("Car_Name", c.name);
			values.putAll(c.values());
			List<Object> colors = new ArrayList<Object>();
			for (StubData.Color col : c.series.colors) {
				colors.add(m("ID", col.id, "Name", col.name, "RGB", col.rgb,
						"Url", ReplacementServer.IMG_CAR + "color/" + c.series.id + "_" + col.id + ".png"));
			}
			values.put("CarColorList", colors);
			list.add(m("CarID", c.id, "List", Collections.singletonList(values)));
		}
		return Res.json(list);
	}

	// ---------------------------------------------------------------- dealers and prices

	/** carprice.ashx: the car's dealer prices over all cities (all dealers, and 4S shops only). */
	private Res carPrice(Car c) {
		List<Object> list = new ArrayList<Object>();
		if (c != null) {
			double min = 0, max = 0, sum = 0, min4s = 0, max4s = 0;
			int n = 0, n4s = 0;
			for (Dealer dl : d.dealersOf(c, null)) {
				double p = dl.price(c);
				min = n == 0 ? p : Math.min(min, p);
				max = n == 0 ? p : Math.max(max, p);
				sum += p;
				n++;
				if (!"综合店".equals(dl.bizMode)) {
					min4s = n4s == 0 ? p : Math.min(min4s, p);
					max4s = n4s == 0 ? p : Math.max(max4s, p);
					n4s++;
				}
			}
			list.add(m("CarID", c.id, "MsMinPrice", n == 0 ? "" : fmt(min), "MsMaxPrice", n == 0 ? "" : fmt(max),
					"ReferSalePrice", n == 0 ? "" : fmt(sum / n), "MinPrice", n4s == 0 ? "" : fmt(min4s), "MaxPrice", n4s == 0 ? "" : fmt(max4s),
					"ReferPrice", c.referPrice, "Img", ReplacementServer.IMG_CAR + "car/" + c.id + ".png",
					"Height", String.valueOf(ReplacementServer.IMG_H), "Width", String.valueOf(ReplacementServer.IMG_W)));
		}
		return Res.json(list);
	}

	/** dealerinfolist.ashx (signed): dealers of a city selling the car, best weighted first, paged. */
	private Res dealers(Req r) {
		if (!ReplacementServer.signed(r, ReplacementServer.SIGN_KEY)) {
			return Res.status(403, "签名错误");
		}
		Car c = d.carById.get(r.p("carid"));
		List<Dealer> found = c == null ? new ArrayList<Dealer>() : d.dealersOf(c, r.p("cityid"));
		Collections.sort(found, new Comparator<Dealer>() {
			@Override
			public int compare(Dealer a, Dealer b) {
				return b.weight - a.weight;
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (Dealer dl : found) {
			double p = dl.price(c);
			boolean promotion = p < Double.parseDouble(c.referPrice);
			list.add(m("DealerID", dl.id, "DealerName", dl.name, "DealerFullName", dl.fullName, "CityID", dl.cityId,
					"DealerBizModeName", dl.bizMode, "DealerSaleAddr", dl.addr, "DealerTel", dl.tel, "CarID", c.id,
					"CarVendorPrice", fmt(p), "CarAdvicePrice", c.referPrice, "IsPromotion", promotion ? "1" : "0",
					"FavourableItem", promotion ? "优惠" + fmt(Double.parseDouble(c.referPrice) - p) + "万" : null,
					"SmsPrice", dl.smsOff > 0 ? fmt(p - dl.smsOff) : null, "Weighing", String.valueOf(dl.weight),
					"DealerShopPic", ReplacementServer.IMG_CAR + "dealer/" + dl.id + ".png", "BaiduMapLng", dl.lng, "BaiduMapLat", dl.lat));
		}
		int size = Math.max(1, r.i("pagesize", 20)), from = Math.max(0, r.i("skip", 0)) + (Math.max(1, r.i("pageindex", 1)) - 1) * size;
		List<Object> page = from >= list.size() ? new ArrayList<Object>() : list.subList(from, Math.min(list.size(), from + size));
		return Res.json(m("Count", list.size(), "List", page));
	}

	/** dealerorder.ashx?op=add (signed): an ask-price order to the chosen dealers of the car. */
	private Res order(Req r) {
		if (!ReplacementServer.signed(r, ReplacementServer.SIGN_KEY)) {
			return Res.json(m("ID", "", "Status", "1", "Message", "签名错误"));
		}
		Car c = d.carById.get(r.p("carid"));
		String ids = r.p("dealerids").isEmpty() ? r.p("dealerid") : r.p("dealerids");
		List<String> dealerIds = new ArrayList<String>();
		boolean otherCity = false;
		for (String id : ids.split(",")) {
			for (Dealer dl : c == null ? Collections.<Dealer>emptyList() : d.dealersOf(c, null)) {
				if (dl.id.equals(id.trim()) && !dealerIds.contains(dl.id)) {
					dealerIds.add(dl.id);
					otherCity |= !dl.cityId.equals(r.p("cityid"));
				}
			}
		}
		String error = r.p("uname").isEmpty() ? "姓名不能为空" : r.p("usertel").isEmpty() ? "联系电话不能为空"
				: c == null ? "车款不存在" : !c.onSale() ? "该车款已停售" : dealerIds.isEmpty() ? "请选择询价经销商"
				: otherCity ? "经销商不在所选城市" : null;
		if (error != null) {
			return Res.json(m("ID", "", "Status", "1", "Message", error));
		}
		String id = String.valueOf(orders.size() + 1);
		orders.add(m("ID", id, "CarID", c.id, "CityID", r.p("cityid"), "Dealers", dealerIds, "Name", r.p("uname"), "Tel", r.p("usertel"),
				"Sex", r.p("usersex"), "Remark", r.p("remark")));
		return Res.json(m("ID", id, "Status", "2", "Message", "询价已提交给" + dealerIds.size() + "家经销商"));
	}

	// ---------------------------------------------------------------- cities and lottery

	/** listcity/?province=: that province's cities. */
	Res cities(String provinceId) {
		List<Object> list = new ArrayList<Object>();
		for (StubData.Province p : d.provinces) {
			if (p.id.equals(provinceId)) {
				for (StubData.City c : p.cities) {
					list.add(m("CityId", c.id, "CityName", c.name));
				}
			}
		}
		return Res.json(m("CityValueSet", m("CityItem", list)));
	}

	/** The city's draws held by now, oldest first, with their period ("yyyyMMa") and time worked out. */
	private List<StubData.Draw> heldDraws(String cityId) {
		List<StubData.Draw> list = new ArrayList<StubData.Draw>();
		for (StubData.Draw dr : d.draws) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, -dr.monthsAgo);
			c.set(Calendar.DAY_OF_MONTH, 26);
			c.set(Calendar.HOUR_OF_DAY, 10);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			dr.heldAt = c.getTimeInMillis();
			dr.period = new SimpleDateFormat("yyyyMM").format(c.getTime()) + "a";
			dr.uptime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			if (dr.city.equals(cityId) && dr.heldAt <= System.currentTimeMillis()) {
				list.add(dr);
			}
		}
		Collections.sort(list, new Comparator<StubData.Draw>() {
			@Override
			public int compare(StubData.Draw a, StubData.Draw b) {
				return Long.compare(a.heldAt, b.heldAt);
			}
		});
		return list;
	}

	private StubData.Draw latestDraw(String cityId) {
		List<StubData.Draw> held = heldDraws(cityId);
		return held.isEmpty() ? null : held.get(held.size() - 1);
	}

	private static double hitRate(StubData.Draw dr) {
		return Math.round(dr.quota * 10000.0 / dr.total) / 100.0;
	}

	private Res lotteryCities() {
		List<Object> list = new ArrayList<Object>();
		for (StubData.LotteryCity c : d.lotteryCities) {
			StubData.Draw dr = latestDraw(c.id);
			list.add(m("NumberID", dr == null ? 0 : Integer.parseInt(dr.period.replaceAll("\\D", "")), "CityID", c.id, "CityName", c.name,
					"Total", dr == null ? 0 : dr.total, "HitCount", dr == null ? 0 : dr.quota, "HitRate", dr == null ? 0 : hitRate(dr),
					"Uptime", dr == null ? "" : dr.uptime, "NumberIdLength", c.numberIdLength));
		}
		return Res.json(list);
	}

	/** carnumber.ashx?cityid=&ids=: the latest draw's figures and which of the codes have won. */
	private Res lotteryCheck(String cityId, String ids) {
		Set<String> codes = new LinkedHashSet<String>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				codes.add(id.trim());
			}
		}
		List<Object> hits = new ArrayList<Object>();
		for (StubData.Draw dr : heldDraws(cityId)) {
			for (StubData.Winner w : dr.winners) {
				if (codes.contains(w.code)) {
					hits.add(m("LotteryID", w.code, "Name", w.name, "NumberID", dr.period));
				}
			}
		}
		StubData.Draw dr = latestDraw(cityId);
		if (dr == null) {
			return Res.json(m("QueryList", hits));
		}
		return Res.json(m("NumberID", dr.period, "CityID", Long.parseLong(cityId), "Total", dr.total, "HitCount", dr.quota,
				"HitRate", hitRate(dr), "Uptime", dr.uptime, "QueryList", hits));
	}
}
