// Shared by the pages in communit/: the query string the screen gives (Q), requests to the
// backend at MAIN_URL (config.js), HTML escaping, and calls to the screen's bridge myObj (absent
// when a page is opened in a browser: the call is then only reported on the page).

var Q = (function () {
	var q = {}, parts = location.search.replace(/^\?/, '').split('&');
	for (var i = 0; i < parts.length; i++) {
		if (!parts[i]) continue;
		var eq = parts[i].indexOf('='), key = eq < 0 ? parts[i] : parts[i].substring(0, eq);
		var v = eq < 0 ? '' : parts[i].substring(eq + 1).replace(/\+/g, ' ');
		try { v = decodeURIComponent(v); } catch (e) { /* left as given */ }
		// The screens write a missing value as "null".
		q[key] = v === 'null' || v === 'undefined' ? '' : v;
	}
	return q;
})();

/** True when the screen gave a logged-in user ("0" is nobody). */
function loggedIn() {
	return !!Q.user_id && Q.user_id !== '0';
}

function esc(s) {
	return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
		.replace(/"/g, '&quot;').replace(/'/g, '&#39;');
}

/** Shows a short notice in the page's #msg. */
function say(text) {
	var m = document.getElementById('msg');
	m.textContent = text;
	m.style.display = text ? 'block' : 'none';
}

/** POSTs params form-encoded to MAIN_URL + path; calls ok(data) on code "0", else shows msg. */
function post(path, params, ok) {
	var x = new XMLHttpRequest(), body = [];
	for (var k in params) {
		body.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k] == null ? '' : params[k]));
	}
	x.open('POST', MAIN_URL + path);
	x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	x.onload = function () {
		var r;
		try { r = JSON.parse(x.responseText); } catch (e) { return say('服务器返回有误'); }
		if (String(r.code) === '0') ok(r.data); else say(r.msg || '请求失败');
	};
	x.onerror = function () { say('网络不可用，请稍后再试'); };
	x.send(body.join('&'));
}

/** True when the bridge has the method, or when there is no bridge (a browser). */
function has(method) {
	return !window.myObj || typeof window.myObj[method] === 'function';
}

/** Calls myObj.method(args...) with string arguments; returns false for onclick. */
function call(method) {
	var args = [];
	for (var i = 1; i < arguments.length; i++) args.push(arguments[i] == null ? '' : String(arguments[i]));
	if (window.myObj && typeof window.myObj[method] === 'function') {
		window.myObj[method].apply(window.myObj, args);
	} else {
		say('请在应用中打开（' + method + '）');
	}
	return false;
}

/** A link that calls myObj.method(args...). */
function link(text, method, args, cls) {
	var a = [method].concat(args || []);
	for (var i = 0; i < a.length; i++) a[i] = JSON.stringify(String(a[i] == null ? '' : a[i]));
	return '<a href="#" class="' + (cls || 'act') + '" onclick="return call(' + esc(a.join(',')) + ')">' + esc(text) + '</a>';
}

/** Text as HTML: escaped, line breaks kept, and web addresses opened through myObj.urlMethod. */
function text(s, urlMethod) {
	var h = esc(s).replace(/\n/g, '<br>');
	if (!urlMethod) return h;
	return h.replace(/https?:\/\/[^\s<&]+/g, function (u) { return link(u, urlMethod, [u], 'url'); });
}

function images(list) {
	var h = '';
	for (var i = 0; list && i < list.length; i++) if (list[i]) h += '<img class="pic" src="' + esc(list[i]) + '" alt="">';
	return h;
}

/** An author's avatar and nick, opening their home page (IntentSelfCenter) unless nobody. */
function author(u) {
	var face = u.img ? '<img class="face" src="' + esc(u.img) + '" alt="">' : '<span class="face"></span>';
	var nick = u.nick || '未命名';
	return u.id && u.id !== '0' ? face + link(nick, 'IntentSelfCenter', [u.id], 'nick') : face + '<span class="nick">' + esc(nick) + '</span>';
}

/**
 * The heading of batch-line and UnidbOneMinute: the province and subject shown (then more), and
 * a row switching them: the province through myObj.selectCity, the subject through the page's wl
 * and load().
 */
function provHead(d, more) {
	return '<h2>' + esc(d.prov_name) + ' · ' + esc(d.subject) + (more || '') + '</h2><div class="row">' + link('切换地区', 'selectCity')
		+ '<a href="#" class="act" onclick="wl = wl === \'1\' ? \'2\' : \'1\'; load(); return false">看' + (wl === '1' ? '理科' : '文科') + '</a></div>';
}

/**
 * The details page of a news item, post or answer: loads opt.info with the id (opt.idParam,
 * from the query) and user_id, shows it through opt.render(data), then collect/uncollect
 * (opt.collect / opt.uncollect), the share calls, the replies and the reply box (opt.reply).
 */
function detailPage(opt) {
	var id = Q[opt.idParam], replyTo = '', data = null, params = { user_id: Q.user_id };
	params[opt.idParam] = id;

	function load(focus) {
		post(opt.info, params, function (d) {
			data = d;
			render();
			if (focus && loggedIn()) document.getElementById('replyText').focus();
		});
	}

	function render() {
		var d = data, h = opt.render(d);
		h += '<div class="row">' + (loggedIn()
			? '<a href="#" class="act" onclick="return toggleCollect()">' + (d.is_collect === '1' ? '取消收藏' : '收藏') + '</a>'
			: link('登录后收藏', 'toLogin')) + '</div>';
		h += '<div class="row">' + link('分享', 'Share') + link('微信', 'ShareWeixin') + link('朋友圈', 'ShareWeixinCircle')
			+ link('微博', 'ShareSina') + link('QQ空间', 'ShareZone') + link('QQ', 'ShareQQ') + '</div>';
		h += '<h3>评论（' + d.replies.length + '）</h3>';
		for (var i = 0; i < d.replies.length; i++) {
			var r = d.replies[i];
			h += '<div class="item">' + author(r.user) + ' <span class="time">' + esc(r.add_time) + '</span><p>'
				+ (r.reply_id ? '回复 ' + esc(r.to_user.nick || '未命名') + '：' : '')
				+ text(r.content) + '</p>'
				+ (loggedIn() ? '<a href="#" class="act" onclick="return replyAt(' + i + ')">回复</a>' : '')
				+ '</div>';
		}
		if (!d.replies.length) h += '<p class="none">还没有评论</p>';
		h += loggedIn()
			? '<div class="box"><div id="replyTo"></div><textarea id="replyText" placeholder="写下你的评论"></textarea>'
				+ '<button onclick="sendReply()">发送</button></div>'
			: '<div class="box">' + link('登录后发表评论', 'toLogin') + '</div>';
		document.getElementById('main').innerHTML = h;
	}

	window.toggleCollect = function () {
		post(data.is_collect === '1' ? opt.uncollect : opt.collect, params, function () {
			data.is_collect = data.is_collect === '1' ? '0' : '1';
			say(data.is_collect === '1' ? '已收藏' : '已取消收藏');
			render();
		});
		return false;
	};

	/** Answers the i-th reply shown (-1: the item itself). */
	window.replyAt = function (i) {
		var r = data.replies[i];
		replyTo = r ? r.id : '';
		document.getElementById('replyTo').innerHTML = r
			? '回复 ' + esc(r.user.nick || '未命名') + ' <a href="#" onclick="return replyAt(-1)">取消</a>' : '';
		document.getElementById('replyText').focus();
		return false;
	};

	window.sendReply = function () {
		var content = document.getElementById('replyText').value.trim();
		if (!content) return say('请输入评论内容');
		var p = { user_id: Q.user_id, content: content, reply_id: replyTo };
		p[opt.idParam] = id;
		post(opt.reply, p, function () {
			replyTo = '';
			say('评论成功');
			load(false);
		});
	};

	load(Q.reply === '1');
}
