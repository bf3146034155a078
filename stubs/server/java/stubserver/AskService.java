// Replacement for the app's web services: the question-and-answer service, its robot search and users' messages, kept from data.json and what the app posts.
package stubserver;

import static stubserver.ReplacementServer.m;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ReplacementServer.Req;
import stubserver.ReplacementServer.Res;
import stubserver.StubData.Brand;
import stubserver.StubData.Series;
import stubserver.StubData.User;

class AskService {
	static class Question {
		int id, category;
		String title, content, imageUrl, userId, serialId, masterId, expertId;
		long created;
		List<Answer> answers = new ArrayList<Answer>();
		List<Text> appends = new ArrayList<Text>();
		Map<String, Long> same = new LinkedHashMap<String, Long>();
		Answer best;

		int status() {
			return best != null ? 2 : 1;
		}
	}

	static class Answer {
		int id;
		Question q;
		String userId, content;
		long created, bestAt;
		boolean active = true;
		List<Text> replies = new ArrayList<Text>();
	}

	/** An append to a question, or a follow-up reply on an answer (from, to, type set). */
	static class Text {
		int id, type;
		String from, to, content;
		long created;
	}

	private final StubData d;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
	private final Map<Integer, Answer> answers = new LinkedHashMap<Integer, Answer>();
	private final Map<Integer, Integer> robotScores = new LinkedHashMap<Integer, Integer>();
	private int nextUser = 30001, nextQuestion = 1, nextAnswer = 1, nextText = 1;

	AskService(StubData d) {
		this.d = d;
		for (User u : d.users) {
			users.put(u.id, u);
		}
		for (StubData.SeedQuestion s : d.questions) {
			Question q = newQuestion(s.id, s.user, s.content, s.category, s.serial, null, s.expert, null, time(s.created));
			for (StubData.SeedAnswer sa : s.answers) {
				Answer a = newAnswer(q, sa.user, sa.content, time(sa.created));
				a.active = sa.active;
				if (sa.best) {
					q.best = a;
					a.bestAt = a.created;
				}
				for (StubData.SeedText r : sa.replies) {
					reply(a, r.from, r.content, time(r.created));
				}
			}
			for (StubData.SeedText t : s.appends) {
				q.appends.add(text(null, null, t.content, 0, time(t.created)));
			}
			for (String u : s.same) {
				q.same.put(u, q.created);
			}
		}
	}

	// ---------------------------------------------------------------- users

	User userByName(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The user a name signs in as: the same id for the same name for the whole run. */
	User signIn(String name) {
		User u = userByName(name);
		if (u == null) {
			u = new User();
			u.id = String.valueOf(nextUser++);
			u.name = name;
			u.type = 3;
			u.desc = "";
			users.put(u.id, u);
		}
		return u;
	}

	private String name(String userId) {
		User u = users.get(userId);
		return u == null ? "" : u.name;
	}

	private int type(String userId) {
		User u = users.get(userId);
		return u == null ? 3 : u.type;
	}

	static String avatar(String userId) {
		return ReplacementServer.IMG_QA + "avatar/" + userId + ".png";
	}

	private int[] stats(User u) {
		int asked = 0, answered = 0, best = 0, week = 0;
		long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
		for (Question q : questions.values()) {
			asked += q.userId.equals(u.id) ? 1 : 0;
		}
		for (Answer a : answers.values()) {
			if (a.userId.equals(u.id)) {
				answered++;
				best += a.q.best == a ? 1 : 0;
				week += a.created >= weekAgo ? 1 : 0;
			}
		}
		return new int[] {asked, answered, best, week};
	}

	private List<Object> names(User u, boolean brands) {
		List<Object> list = new ArrayList<Object>();
		if (brands) {
			for (String id : u.brands) {
				Brand b = d.brandById.get(id);
				list.add(m("Id", Integer.parseInt(id), "Name", b.name, "SimpleDescription", b.name));
			}
		} else {
			for (Integer id : u.categories) {
				String n = categoryName(id);
				list.add(m("Id", id, "Name", n, "SimpleDescription", n));
			}
		}
		return list;
	}

	private Map<String, Object> identity(User u) {
		int[] s = stats(u);
		return m("UserId", u.id, "UserName", u.name, "UserType", u.type, "UserAvatar", avatar(u.id), "SimpleDescription", u.desc,
				"QuestionCount", s[0], "AnswerCount", s[1], "BestAnswerCount", s[2], "WeekCount", s[3],
				"Category", names(u, false), "MasterBrand", names(u, true));
	}

	/** askuser.ashx?op=myinfo of the sign-in service. */
	Map<String, Object> profile(User u) {
		int[] s = stats(u);
		return m("Status", 2, "UserId", u.id, "UserName", u.name, "UserType", String.valueOf(u.type), "UserAvatar", avatar(u.id),
				"RegisterTime", "", "QuestionCount", String.valueOf(s[0]), "AnswerCount", String.valueOf(s[1]),
				"BestAnswerCount", String.valueOf(s[2]));
	}

	// ---------------------------------------------------------------- state changes

	private Question newQuestion(int id, String userId, String content, int category, String serialId, String masterId,
			String expertId, String imageUrl, long created) {
		Question q = new Question();
		q.id = id;
		nextQuestion = Math.max(nextQuestion, id + 1);
		q.userId = userId;
		q.content = content;
		q.title = content.length() > 30 ? content.substring(0, 30) : content;
		q.category = category;
		Series s = serialId == null ? null : d.seriesById.get(serialId);
		q.serialId = s == null ? null : s.id;
		q.masterId = s != null ? s.brand.id : d.brandById.containsKey(masterId) ? masterId : null;
		q.expertId = expertId == null || expertId.isEmpty() ? null : expertId;
		q.imageUrl = imageUrl == null || imageUrl.isEmpty() ? null : imageUrl;
		q.created = created;
		questions.put(q.id, q);
		return q;
	}

	private Answer newAnswer(Question q, String userId, String content, long created) {
		Answer a = new Answer();
		a.id = nextAnswer++;
		a.q = q;
		a.userId = userId;
		a.content = content;
		a.created = created;
		q.answers.add(a);
		answers.put(a.id, a);
		return a;
	}

	private Text text(String from, String to, String content, int type, long created) {
		Text t = new Text();
		t.id = nextText++;
		t.from = from;
		t.to = to;
		t.content = content;
		t.type = type;
		t.created = created;
		return t;
	}

	/** A follow-up reply: the asker writes to the answerer (type 1) or back (type 2). */
	private Text reply(Answer a, String from, String content, long created) {
		boolean asker = from.equals(a.q.userId);
		Text t = text(from, asker ? a.userId : a.q.userId, content, asker ? 1 : 2, created);
		a.replies.add(t);
		return t;
	}

	// ---------------------------------------------------------------- routing

	Res qa(Req r, String sub) {
		if (sub.equals("question/getlist.json")) {
			return ok(list(filter(r.p("serialid"), r.i("categoryid", 0), r.i("state", 0)), r));
		}
		if (sub.equals("question/getquestiondetail.json")) {
			return detail(questions.get(r.i("questionid", -1)), r.p("userid"), r.i("pageindex", 1), r.i("pagesize", 20));
		}
		if (sub.equals("user/getexperts.json")) {
			List<Object> list = new ArrayList<Object>();
			for (String id : r.p("userids").split(",")) {
				if (users.containsKey(id.trim())) {
					list.add(identity(users.get(id.trim())));
				}
			}
			return ok(list);
		}
		if (sub.equals("user/get.json")) {
			User u = users.get(r.p("userid"));
			return u == null ? fail(404, "用户不存在") : ok(identity(u));
		}
		if (sub.equals("question/addquestion.json")) {
			return addQuestion(r);
		}
		if (sub.equals("answer/addanswer.json")) {
			return addAnswer(r.p("questionid"), r.p("answercontent"), r.p("userid"));
		}
		if (sub.equals("answer/setbestanswer.json")) {
			return setBest(r);
		}
		if (sub.equals("questionappend/add.json")) {
			return append(questions.get(r.i("questionid", -1)), r.p("userid"), r.p("content"));
		}
		if (sub.equals("replyanswer/addreplyanswer.json")) {
			return addReply(r);
		}
		if (sub.equals("replyanswer/getlist.json")) {
			return replies(answers.get(r.i("answerid", -1)));
		}
		if (sub.equals("samequestion/addsamequestion.json")) {
			return addSame(questions.get(r.i("questionid", -1)), r.p("userid"));
		}
		if (sub.equals("samequestion/getsamequestionlist.json")) {
			return sameList(r.p("userid"), r);
		}
		if (sub.equals("expertquestion/getexpertquestionlist.json")) {
			return ok(list(expertQuestions(r.p("userid"), r.i("expertquestiontype", 0)), r));
		}
		if (sub.equals("question/getuserquestionlist.json")) {
			return userQuestions(r.p("userid"), r);
		}
		if (sub.equals("question/getuseranswerquestionlist.json")) {
			return userAnswers(r.p("userid"), r);
		}
		return ReplacementServer.notFound(r);
	}

	/** The Q&A parts of the car-data host (app-api.example and its siblings); null for others. */
	Res webapi(Req r, String name) {
		if (name.equals("askrobot.ashx")) {
			return useful(r);
		}
		if (name.equals("askcategory.ashx") || name.equals("piece.ashx") && r.p("name").equals("askdir")) {
			List<Object> list = new ArrayList<Object>();
			for (StubData.Category c : d.categories) {
				list.add(m("ID", String.valueOf(c.id), "Name", c.name, "QuestionCount", filter("", c.id, 0).size()));
			}
			return Res.json(list);
		}
		if (name.equals("asklist.ashx")) {
			List<Object> list = new ArrayList<Object>();
			for (Question q : filter(r.p("serialid"), r.i("categoryid", 0), 0)) {
				list.add(m("Id", String.valueOf(q.id), "Title", q.title, "CreatedTime", time(q.created), "Status", String.valueOf(q.status()),
						"UserId", q.userId, "UserName", name(q.userId), "AnswersCount", String.valueOf(q.answers.size()),
						"CategoryId", String.valueOf(q.category)));
			}
			return Res.json(page(list, r.i("pageindex", 1), r.i("pagesize", 20)));
		}
		if (name.equals("askdetail.ashx")) {
			return oldDetail(questions.get(r.i("questionid", -1)), r.i("pageindex", 1), r.i("pagesize", 20));
		}
		return null;
	}

	// ---------------------------------------------------------------- envelopes and lists

	static Res ok(Object data) {
		return Res.json(m("IsSuccess", true, "ErrorCode", 0, "ErrorMessage", "", "Data", data));
	}

	static Res fail(int code, String message) {
		return Res.json(m("IsSuccess", false, "ErrorCode", code, "ErrorMessage", message));
	}

	/** Page of a list; pages count from 1. */
	static <T> List<T> page(List<T> list, int page, int size) {
		int s = Math.max(1, size), from = (Math.max(1, page) - 1) * s;
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + s)));
	}

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static synchronized String time(long t) {
		return FORMAT.format(new java.util.Date(t));
	}

	static synchronized long time(String s) {
		try {
			return FORMAT.parse(s).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(s, e);
		}
	}

	private List<Question> newestFirst(List<Question> list) {
		Collections.sort(list, new Comparator<Question>() {
			@Override
			public int compare(Question a, Question b) {
				return a.created == b.created ? b.id - a.id : Long.compare(b.created, a.created);
			}
		});
		return list;
	}

	/** state: 0 all, 1 open, 2 resolved, 3 open and unanswered; category 0 = all. */
	private List<Question> filter(String serialId, int category, int state) {
		List<Question> list = new ArrayList<Question>();
		for (Question q : questions.values()) {
			boolean st = state == 0 || state == q.status() || state == 3 && q.status() == 1 && q.answers.isEmpty();
			if ((serialId.isEmpty() || serialId.equals(q.serialId)) && (category == 0 || category == q.category) && st) {
				list.add(q);
			}
		}
		return newestFirst(list);
	}

	private Integer num(String id) {
		try {
			return id == null ? null : Integer.valueOf(id);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private boolean expertAnswered(Question q) {
		for (Answer a : q.answers) {
			if (type(a.userId) != 3) {
				return true;
			}
		}
		return false;
	}

	/** One question as the list parsers read it (QuestionModel by Gson, UnResolvedQuestParser, UserAskModel). */
	private Map<String, Object> item(Question q) {
		return m("Id", q.id, "Title", q.title, "Content", q.content, "ContentHtml", html(q.content, q.imageUrl),
				"UserId", num(q.userId), "UserName", name(q.userId), "serialId", num(q.serialId), "SerialId", num(q.serialId),
				"MasterId", num(q.masterId), "CategoryId", q.category, "Status", q.status(), "IsActive", true,
				"IsReward", false, "Reward", 0, "AnswersCount", q.answers.size(), "ViewsCount", 0, "BestanswerUpCount", 0, "BestAnswerUpCount", 0,
				"BestAnswerId", q.best == null ? 0 : q.best.id, "BestAnswerUserId", q.best == null ? null : num(q.best.userId),
				"BestAnswerUserName", q.best == null ? null : name(q.best.userId), "CreatedTimeStr", time(q.created),
				"IsIncludeExpertAnswer", expertAnswered(q), "ExpertId", num(q.expertId));
	}

	private Map<String, Object> list(List<Question> found, Req r) {
		List<Object> items = new ArrayList<Object>();
		for (Question q : page(found, r.i("pageindex", 1), r.i("pagesize", 20))) {
			items.add(item(q));
		}
		return m("RowCount", found.size(), "TotalCount", found.size(), "Questions", items);
	}

	static String html(String content, String imageUrl) {
		return ReplacementServer.esc(content) + (imageUrl == null ? "" : "<br/><img src=\"" + imageUrl + "\"/>");
	}

	// ---------------------------------------------------------------- questions

	private Res addQuestion(Req r) {
		String userId = r.p("userid"), content = r.p("content");
		if (!users.containsKey(userId)) {
			return fail(401, "请先登录");
		}
		if (content.length() < 6 || content.length() > 5000) {
			return fail(400, "问题字数应在6到5000字之间");
		}
		if (!r.p("serialid").isEmpty() && !d.seriesById.containsKey(r.p("serialid"))) {
			return fail(400, "车系不存在");
		}
		if (!r.p("expertid").isEmpty() && !users.containsKey(r.p("expertid"))) {
			return fail(400, "专家不存在");
		}
		Question q = newQuestion(nextQuestion, userId, content, r.i("categoryid", 5), r.p("serialid"), r.p("masterid"),
				r.p("expertid"), r.p("imageurl"), System.currentTimeMillis());
		if (!r.p("title").isEmpty() && content.startsWith(r.p("title"))) {
			q.title = r.p("title");
		}
		return ok(String.valueOf(q.id));
	}

	private Map<String, Object> answerItem(Answer a) {
		return m("Id", String.valueOf(a.id), "QuestionId", String.valueOf(a.q.id), "Content", a.content, "ContentHtml", html(a.content, null),
				"CreatedTimeStr", time(a.created), "UserId", a.userId, "UserName", name(a.userId), "UserType", String.valueOf(type(a.userId)),
				"UserAvatar", avatar(a.userId), "IsActive", a.active, "IsBestAnswer", String.valueOf(a.q.best == a), "ReplyCount", a.replies.size());
	}

	/** Detail: expert answers on the first page only, other answers paged, the best answer apart. */
	private Res detail(Question q, String userId, int page, int size) {
		if (q == null) {
			return Res.json(m("IsSuccess", false, "ErrorCode", 404, "ErrorMessage", "问题不存在", "Data", m()));
		}
		List<Object> experts = new ArrayList<Object>(), others = new ArrayList<Object>();
		for (Answer a : q.answers) {
			if (a != q.best) {
				(type(a.userId) == 2 ? experts : others).add(answerItem(a));
			}
		}
		List<Object> appends = new ArrayList<Object>();
		for (Text t : q.appends) {
			appends.add(m("Id", String.valueOf(t.id), "QuestionId", String.valueOf(q.id), "AppendContent", t.content, "CreatedTimeStr", time(t.created)));
		}
		return ok(m("Id", String.valueOf(q.id), "Title", q.title, "Content", q.content, "ContentHtml", html(q.content, q.imageUrl),
				"UserId", q.userId, "UserName", name(q.userId), "Status", q.status(), "AnswersCount", q.answers.size(),
				"TotalAnswerCount", q.answers.size(), "BestAnswerId", q.best == null ? null : String.valueOf(q.best.id),
				"CreatedTimeStr", time(q.created), "IsSameQuestion", q.same.containsKey(userId), "SameQuestionCount", q.same.size(),
				"BestAnswer", q.best == null ? null : answerItem(q.best), "AppendList", appends,
				"ExpertAnswerList", page == 1 ? experts : new ArrayList<Object>(), "AnswerList", page(others, page, size)));
	}

	/** askdetail.ashx: the older detail shape (QuestDetialParser). */
	private Res oldDetail(Question q, int page, int size) {
		if (q == null) {
			return Res.json(m());
		}
		List<Object> appends = new ArrayList<Object>(), list = new ArrayList<Object>();
		for (Text t : q.appends) {
			appends.add(m("AppendContent", t.content, "AppendTime", time(t.created)));
		}
		for (Answer a : page(q.answers, page, size)) {
			list.add(m("Id", String.valueOf(a.id), "Content", a.content, "imagehtml", "", "CreatedTime", time(a.created),
					"UserName", name(a.userId), "UserId", a.userId, "IsBestAnswer", String.valueOf(q.best == a)));
		}
		return Res.json(m("QuestionDetial", Collections.singletonList(m("Id", String.valueOf(q.id), "Title", q.title, "Content", q.content,
				"ComtentImage", q.imageUrl == null ? "" : q.imageUrl, "UserId", q.userId, "UserName", name(q.userId),
				"CreatedTime", time(q.created), "Status", String.valueOf(q.status()))), "QuestionAdded", appends, "QuestionAnswer", list));
	}

	Res addAnswer(String questionId, String content, String userId) {
		Question q = questions.get(num(questionId));
		if (q == null) {
			return fail(404, "问题不存在");
		}
		if (!users.containsKey(userId)) {
			return fail(401, "请先登录");
		}
		if (content.isEmpty()) {
			return fail(400, "回答内容不能为空");
		}
		if (q.best != null) {
			return fail(400, "问题已解决，不能再回答");
		}
		return ok(String.valueOf(newAnswer(q, userId, content, System.currentTimeMillis()).id));
	}

	private Res setBest(Req r) {
		Question q = questions.get(r.i("questionid", -1));
		Answer a = answers.get(r.i("answerid", -1));
		if (q == null || a == null || a.q != q) {
			return fail(404, "回答不存在");
		}
		if (q.best != null) {
			return fail(400, "该问题已有最佳答案");
		}
		if (!name(q.userId).equals(r.p("opusername"))) {
			return fail(403, "只有提问者才能设置最佳答案");
		}
		if (!a.userId.equals(r.p("userid"))) {
			return fail(400, "回答者与回答不符");
		}
		q.best = a;
		a.bestAt = System.currentTimeMillis();
		return ok(String.valueOf(a.id));
	}

	private Res append(Question q, String userId, String content) {
		if (q == null) {
			return fail(404, "问题不存在");
		}
		if (!q.userId.equals(userId)) {
			return fail(403, "只有提问者才能补充问题");
		}
		if (content.isEmpty()) {
			return fail(400, "补充内容不能为空");
		}
		if (q.best != null) {
			return fail(400, "问题已解决");
		}
		Text t = text(userId, null, content, 0, System.currentTimeMillis());
		q.appends.add(t);
		return ok(String.valueOf(t.id));
	}

	private Res addReply(Req r) {
		Answer a = answers.get(r.i("answerid", -1));
		if (a == null) {
			return fail(404, "回答不存在");
		}
		String from = r.p("fromuserid"), to = r.p("touserid");
		boolean asker = from.equals(a.q.userId) && to.equals(a.userId), answerer = from.equals(a.userId) && to.equals(a.q.userId);
		if (!asker && !answerer || r.i("replytype", 0) != (asker ? 1 : 2)) {
			return fail(403, "只有提问者和回答者可以追问追答");
		}
		if (a.q.best != null) {
			return fail(400, "问题已解决");
		}
		if (r.p("content").isEmpty()) {
			return fail(400, "内容不能为空");
		}
		reply(a, from, r.p("content"), System.currentTimeMillis());
		return ok(null);
	}

	private Res replies(Answer a) {
		if (a == null) {
			return fail(404, "回答不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Text t : a.replies) {
			list.add(m("id", String.valueOf(t.id), "Content", t.content, "CreatedTimeStr", time(t.created), "UserId", t.from,
					"UserName", name(t.from), "UserAvatar", avatar(t.from), "ReplyType", t.type));
		}
		return ok(list);
	}

	private Res addSame(Question q, String userId) {
		if (q == null) {
			return fail(404, "问题不存在");
		}
		if (!users.containsKey(userId)) {
			return fail(401, "请先登录");
		}
		if (q.userId.equals(userId)) {
			return fail(400, "不能同问自己的问题");
		}
		if (q.same.containsKey(userId)) {
			return fail(400, "您已经同问过了");
		}
		q.same.put(userId, System.currentTimeMillis());
		return ok(String.valueOf(q.same.size()));
	}

	private Res sameList(final String userId, Req r) {
		List<Question> found = new ArrayList<Question>();
		for (Question q : questions.values()) {
			if (q.same.containsKey(userId)) {
				found.add(q);
			}
		}
		Collections.sort(found, new Comparator<Question>() {
			@Override
			public int compare(Question a, Question b) {
				return Long.compare(b.same.get(userId), a.same.get(userId));
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (Question q : page(found, r.i("pageindex", 1), r.i("pagesize", 20))) {
			list.add(m("QuestionId", q.id, "Title", q.title, "AnswersCount", q.answers.size(), "QuestionStatus", q.status(),
					"CreatedTimeStr", time(q.created)));
		}
		return ok(m("TotalCount", found.size(), "SameQuestionList", list));
	}

	/** type 2: asked of this expert; type 1: open questions in the expert's brands or categories. */
	private List<Question> expertQuestions(String userId, int type) {
		User u = users.get(userId);
		List<Question> list = new ArrayList<Question>();
		for (Question q : u == null ? Collections.<Question>emptyList() : questions.values()) {
			if (type == 2 && userId.equals(q.expertId)) {
				list.add(q);
			} else if (type == 1 && q.status() == 1 && !q.userId.equals(userId) && !answeredBy(q, userId)
					&& (u.brands.isEmpty() && u.categories.isEmpty() || u.brands.contains(q.masterId) || u.categories.contains(q.category))) {
				list.add(q);
			}
		}
		return newestFirst(list);
	}

	private boolean answeredBy(Question q, String userId) {
		for (Answer a : q.answers) {
			if (a.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private Res userQuestions(String userId, Req r) {
		List<Question> found = new ArrayList<Question>();
		for (Question q : questions.values()) {
			if (q.userId.equals(userId)) {
				found.add(q);
			}
		}
		Map<String, Object> data = list(newestFirst(found), r);
		return ok(m("TotalCount", found.size(), "QuestionList", data.get("Questions")));
	}

	/** Questions the user answered, one row each (latest answer), newest first. */
	private Res userAnswers(String userId, Req r) {
		Map<Question, Answer> latest = new LinkedHashMap<Question, Answer>();
		for (Answer a : answers.values()) {
			if (a.userId.equals(userId) && (!latest.containsKey(a.q) || latest.get(a.q).created <= a.created)) {
				latest.put(a.q, a);
			}
		}
		List<Answer> found = new ArrayList<Answer>(latest.values());
		Collections.sort(found, new Comparator<Answer>() {
			@Override
			public int compare(Answer a, Answer b) {
				return a.created == b.created ? b.id - a.id : Long.compare(b.created, a.created);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (Answer a : page(found, r.i("pageindex", 1), r.i("pagesize", 20))) {
			list.add(m("Id", a.q.id, "AnswerId", a.id, "IsBestAnswer", a.q.best == a, "Title", a.q.title, "Status", a.q.status(),
					"CreatedTimeStr", time(a.created), "AnswersCount", a.q.answers.size(), "UserId", num(a.q.userId), "UserName", name(a.q.userId)));
		}
		return ok(m("TotalCount", found.size(), "AnsweredQuestionList", list));
	}

	int questionCount(Brand b, Series s) {
		int n = 0;
		for (Question q : questions.values()) {
			n += b != null && b.id.equals(q.masterId) || s != null && s.id.equals(q.serialId) ? 1 : 0;
		}
		return n;
	}

	private String categoryName(int id) {
		for (StubData.Category c : d.categories) {
			if (c.id == id) {
				return c.name;
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- messages

	/** askuser.ashx?op=mymessage: answers to the user's questions, replies to the user, adopted answers, questions asked of the user. */
	Res messages(User u, int page, int size) {
		final List<Object[]> events = new ArrayList<Object[]>();
		if (u != null) {
			for (Question q : questions.values()) {
				for (Answer a : q.answers) {
					if (q.userId.equals(u.id) && !a.userId.equals(u.id)) {
						events.add(new Object[] {q, a.created, a.userId});
					}
					if (a.userId.equals(u.id) && q.best == a) {
						events.add(new Object[] {q, a.bestAt, q.userId});
					}
					for (Text t : a.replies) {
						if (u.id.equals(t.to)) {
							events.add(new Object[] {q, t.created, t.from});
						}
					}
				}
				if (u.id.equals(q.expertId)) {
					events.add(new Object[] {q, q.created, q.userId});
				}
			}
		}
		Collections.sort(events, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.compare((Long) b[1], (Long) a[1]);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (Object[] e : page(events, page, size)) {
			Question q = (Question) e[0];
			list.add(m("QuestionID", String.valueOf(q.id), "Title", q.title, "CreatedOn", time((Long) e[1]), "OpUserName", name((String) e[2])));
		}
		return Res.json(list);
	}

	String latestHtml() {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Question q : page(filter("", 0, 0), 1, 20)) {
			sb.append("<li>").append(ReplacementServer.esc(q.title)).append("（").append(q.answers.size()).append("个回答）</li>");
		}
		return sb.append("</ul>").toString();
	}

	// ---------------------------------------------------------------- robot

	private static boolean any(String text, String... words) {
		for (String w : words) {
			if (text.contains(w)) {
				return true;
			}
		}
		return false;
	}

	/** The series a text names (full name, name without the brand, or spelling); the longest match wins. */
	private Series seriesIn(String text) {
		String t = text.toLowerCase().replace(" ", "");
		Series best = null;
		int bestLen = 0;
		for (Series s : d.seriesById.values()) {
			String n = s.name.toLowerCase();
			for (String k : new String[] {n, n.startsWith(s.brand.name) ? n.substring(s.brand.name.length()) : n, s.spell}) {
				if (k.length() >= 2 && t.contains(k) && k.length() > bestLen) {
					best = s;
					bestLen = k.length();
				}
			}
		}
		return best;
	}

	/** autoreply: price / review / car when the text names a series, else ask (related questions). */
	Res autoReply(String message) {
		Series s = seriesIn(message);
		if (s == null) {
			return Res.json(m("status", "1", "body", m("datatype", "ask")));
		}
		String picture = ReplacementServer.IMG_CAR + "serial/" + s.id + "_2.png";
		Map<String, Object> body;
		if (any(message, "价", "钱", "报价", "优惠")) {
			double[] r = d.priceRange(s.cars);
			if (r == null) {
				for (StubData.Car c : s.cars) {
					double p = Double.parseDouble(c.referPrice);
					r = r == null ? new double[] {p, p} : new double[] {Math.min(r[0], p), Math.max(r[1], p)};
				}
			}
			body = m("datatype", "price", "data", m("minprice", String.format("%.2f", r[0]), "maxprice", String.format("%.2f", r[1])));
		} else if (any(message, "口碑", "评价", "怎么样", "好不好", "优点", "缺点")) {
			String impression = "";
			for (StubData.Review v : d.reviews) {
				impression += v.serial.equals(s.id) && v.level == 3 ? (impression.isEmpty() ? "" : "，") + v.title : "";
			}
			body = m("datatype", "review", "data", m("impression", impression));
		} else {
			body = m("datatype", "car", "data", m());
		}
		return Res.json(m("csid", s.id, "serial", m("csname", s.name, "allspell", s.spell, "cover", picture, "cover1", picture),
				"status", "1", "body", body));
	}

	/** Words of a text: Latin/digit runs and every pair of adjacent Chinese characters. */
	private static Set<String> words(String text) {
		Set<String> w = new LinkedHashSet<String>();
		String t = text.toLowerCase();
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				latin.append(c);
				continue;
			}
			if (latin.length() >= 2) {
				w.add(latin.toString());
			}
			latin.setLength(0);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN && i + 1 < t.length()
					&& Character.UnicodeScript.of(t.charAt(i + 1)) == Character.UnicodeScript.HAN) {
				w.add(t.substring(i, i + 2));
			}
		}
		if (latin.length() >= 2) {
			w.add(latin.toString());
		}
		return w;
	}

	/** askapi/getrelatedquestions: questions sharing words with the text, most shared first, paged. */
	Res related(String message, int page, int length) {
		final Map<Question, Integer> score = new LinkedHashMap<Question, Integer>();
		Set<String> w = words(message);
		for (Question q : newestFirst(new ArrayList<Question>(questions.values()))) {
			String text = (q.title + q.content).toLowerCase();
			int n = 0;
			for (String x : w) {
				n += text.contains(x) ? 1 : 0;
			}
			if (n > 0) {
				score.put(q, n);
			}
		}
		List<Question> found = new ArrayList<Question>(score.keySet());
		Collections.sort(found, new Comparator<Question>() {
			@Override
			public int compare(Question a, Question b) {
				return score.get(b) - score.get(a);
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (Question q : page(found, page, length)) {
			items.add(m("id", String.valueOf(q.id), "title", q.title, "username", name(q.userId), "userid", q.userId,
					"created", time(q.created), "status", String.valueOf(q.status()), "answerscount", String.valueOf(q.answers.size()),
					"CategoryId", String.valueOf(q.category)));
		}
		return Res.json(m("status", "1", "body", m("datatype", "ask", "data", m("total", found.size(), "items", items))));
	}

	/** askrobot.ashx?score=1&typeid=: counts a "useful" vote for a robot answer type. */
	private Res useful(Req r) {
		int type = r.i("typeid", -1), score = r.i("score", -1);
		if (type < 0 || score < 0) {
			return fail(400, "参数错误");
		}
		Integer n = robotScores.get(type);
		robotScores.put(type, (n == null ? 0 : n) + score);
		return Res.json(m("IsSuccess", true, "ErrorCode", 0, "ErrorMessage", "", "Status", "2", "Data", String.valueOf(robotScores.get(type))));
	}
}
