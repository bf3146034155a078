// Replacement for the app's web services: the data file (stubserver/data.json) they answer from, with its look-ups.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StubData {
	static class Brand {
		String id, name, spell, english, rgb;
		int pv;
		List<Series> series;
	}

	static class Series {
		String id, spell, name, level, country, fuel, saleState;
		int pv;
		List<Color> colors;
		Map<String, String> params;
		List<Car> cars;
		transient Brand brand;
		transient List<Photo> photos = new ArrayList<Photo>();
	}

	static class Car {
		String id, name, year, referPrice, saleState;
		Map<String, String> params;
		transient Series series;

		boolean onSale() {
			return "在销".equals(saleState);
		}

		/** The car's own values over its series' ones. */
		Map<String, String> values() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			if (series.params != null) {
				m.putAll(series.params);
			}
			if (params != null) {
				m.putAll(params);
			}
			m.put("CarReferPrice", referPrice);
			return m;
		}
	}

	static class Color {
		String id, name, rgb;
	}

	static class Photo {
		String id, name, color;
		int pos;
		Car car;
	}

	static class PhotoRows {
		String serial;
		List<List<String>> rows;
	}

	static class ParamGroup {
		String name;
		List<Field> fields;
	}

	static class Field {
		String key, title, units;
	}

	static class Province {
		String id, name, group;
		List<City> cities;
	}

	static class City {
		String id, name;
	}

	static class Dealer {
		String id, name, fullName, cityId, bizMode, tel, addr, lng, lat;
		double discount, smsOff;
		int weight;
		List<String> brands;

		boolean sells(Car car) {
			return car.onSale() && brands.contains(car.series.brand.id);
		}

		double price(Car car) {
			return Math.round(Double.parseDouble(car.referPrice) * (1 - discount) * 100) / 100.0;
		}
	}

	static class Review {
		String serial, car, author, title, content, tag, updated;
		int level, views, posts;
	}

	static class User {
		String id, name, desc;
		int type;
		List<String> brands = new ArrayList<String>();
		List<Integer> categories = new ArrayList<Integer>();
	}

	static class Category {
		int id;
		String name;
	}

	static class SeedQuestion {
		int id, category;
		String serial, user, expert, created, content;
		List<SeedAnswer> answers = Collections.emptyList();
		List<SeedText> appends = Collections.emptyList();
		List<String> same = Collections.emptyList();
	}

	static class SeedAnswer {
		String user, created, content;
		boolean best, active = true;
		List<SeedText> replies = Collections.emptyList();
	}

	static class SeedText {
		String from, created, content;
	}

	static class LotteryCity {
		String id, name;
		int numberIdLength;
	}

	/** A monthly draw, held on the 26th at 10:00 of the month monthsAgo months before the current one. */
	static class Draw {
		String city;
		int monthsAgo, quota;
		long total;
		List<Winner> winners;
		transient String period, uptime;
		transient long heldAt;
	}

	static class Winner {
		String code, name;
	}

	List<Brand> brands;
	List<ParamGroup> paramGroups;
	List<PhotoRows> photos;
	List<Province> provinces;
	List<Dealer> dealers;
	List<Review> reviews;
	List<String> hotCars;
	List<User> users;
	List<Category> categories;
	List<SeedQuestion> questions;
	List<LotteryCity> lotteryCities;
	List<Draw> draws;

	transient Map<String, Brand> brandById = new LinkedHashMap<String, Brand>();
	transient Map<String, Series> seriesById = new LinkedHashMap<String, Series>();
	transient Map<String, Car> carById = new LinkedHashMap<String, Car>();
	transient Map<String, Photo> photoById = new LinkedHashMap<String, Photo>();

	static StubData load() {
		Reader in = new InputStreamReader(StubData.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8);
		StubData d = new Gson().fromJson(in, StubData.class);
		d.index();
		return d;
	}

	private void index() {
		brandById = new LinkedHashMap<String, Brand>();
		seriesById = new LinkedHashMap<String, Series>();
		carById = new LinkedHashMap<String, Car>();
		photoById = new LinkedHashMap<String, Photo>();
		for (Brand b : brands) {
			brandById.put(b.id, b);
			for (Series s : b.series) {
				s.brand = b;
				s.photos = new ArrayList<Photo>();
				seriesById.put(s.id, s);
				for (Car c : s.cars) {
					c.series = s;
					carById.put(c.id, c);
				}
			}
		}
		for (PhotoRows pr : photos) {
			Series s = seriesById.get(pr.serial);
			for (int i = 0; i < pr.rows.size(); i++) {
				List<String> r = pr.rows.get(i);
				Photo p = new Photo();
				p.id = pr.serial + String.format("%02d", i + 1);
				p.pos = Integer.parseInt(r.get(0));
				p.car = carById.get(r.get(1));
				p.color = r.get(2);
				p.name = r.get(3);
				s.photos.add(p);
				photoById.put(p.id, p);
			}
		}
	}

	Color color(Series s, String id) {
		for (Color c : s.colors) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	List<Dealer> dealersOf(Car car, String cityId) {
		List<Dealer> r = new ArrayList<Dealer>();
		for (Dealer d : dealers) {
			if (d.sells(car) && (cityId == null || d.cityId.equals(cityId))) {
				r.add(d);
			}
		}
		return r;
	}

	/** Lowest and highest dealer price of the cars given, or null when no dealer sells any. */
	double[] priceRange(List<Car> cars) {
		double[] r = null;
		for (Car c : cars) {
			for (Dealer d : dealersOf(c, null)) {
				double p = d.price(c);
				if (r == null) {
					r = new double[] {p, p};
				}
				r[0] = Math.min(r[0], p);
				r[1] = Math.max(r[1], p);
			}
		}
		return r;
	}
}
