// Stand-in for the app's server, which can't be had here: a small Node.js server with no packages,
// on 127.0.0.1:8765 (Constants.BASE_URL). It starts from server-data.json beside it and keeps
// members, MPins, wallets, UPI ids, history and notifications in memory while it runs.
// Start: node stubs/server.js
const http = require('http');
const data = require('./server-data.json');

const reply = (res, body, type = 'application/json') => {
  res.writeHead(200, { 'Content-Type': type });
  res.end(type === 'application/json' ? JSON.stringify(body) : body);
};
const failure = (msg) => ({ status: 'failure', msg });
const member = (id) => data.members.find((m) => m.member_id === id);
const lastResult = (m) => (m.results.length ? m.results[m.results.length - 1].result : '***');
const balance = (m) => m.history.filter((h) => h.type === 'WALLET').reduce((sum, h) => sum + Number(h.amount), 0);

const routes = {
  'GET /app_update': (q, base) => ({ status: 'success', appUpdateDetails: data.version, appUpdateUrl: base + 'download' }),
  'GET /admin_details': () => ({ status: 'success', adminData: [data.admin] }),
  'GET /banners': () => ({ status: 'success', alloffercode: data.banners }),
  'POST /registration': (q) => {
    if (!q.member_name || !/^\d{10}$/.test(q.member_mobile || '') || (q.member_password || '').length < 6) return failure('Please enter valid details');
    if (data.members.some((m) => m.member_mobile === q.member_mobile)) return failure('Mobile number is already registered');
    const id = String(Math.max(0, ...data.members.map((m) => Number(m.member_id))) + 1);
    data.members.push({ member_id: id, member_name: q.member_name, member_mobile: q.member_mobile, member_password: q.member_password,
      member_mpin: q.member_mpin, member_status: 'active', paytm_upi: '', gpay_upi: '', phonepe_upi: '', history: [], notifications: [] });
    return { status: 'success', msg: 'Registration successful' };
  },
  'POST /login': (q) => {
    const m = data.members.find((x) => x.member_mobile === q.member_mobile && x.member_password === q.member_password);
    return m ? { status: 'success', msg: 'Login successful', member_id: m.member_id } : failure('Wrong mobile number or password');
  },
  'GET /profile': (q) => {
    const m = member(q.member_id);
    if (!m) return failure('Member not found');
    const { member_password, member_mpin, history, notifications, ...details } = m;
    return { status: 'success', profile_details: [{ ...details, member_wallet_balance: String(balance(m)) }] };
  },
  'POST /check_mpin': (q) => (member(q.member_id)?.member_mpin === q.member_mpin ? { status: 'success' } : failure('Wrong MPin')),
  'POST /history': (q) => {
    const m = member(q.member_id);
    if (!m) return failure('Member not found');
    const list = m.history.filter((h) => h.type === q.type && (!q.from_date || h.date >= q.from_date) && (!q.to_date || h.date <= q.to_date));
    return { status: 'success', transectionHistoryList: list };
  },
  'POST /update_upi': (q) => {
    const m = member(q.member_id);
    if (!m || !['paytm', 'gpay', 'phonepe'].includes(q.upi_type) || !q.upi_id) return failure('Could not update UPI details');
    m[q.upi_type + '_upi'] = q.upi_id;
    return { status: 'success', msg: 'UPI details updated' };
  },
  'GET /notifications': (q) => {
    const list = member(q.member_id)?.notifications || [];
    return list.length ? { status: 'success', notificationlist: list } : failure('No notifications');
  },
  'GET /delhi/markets': (q, base) => ({ status: 'success', marketList: data.delhi.markets.map((m) => ({ market_id: m.market_id,
    market_name: m.market_name, open_time: m.open_time, close_time: m.close_time, result: lastResult(m), chart_url: base + 'chart/delhi/' + m.market_id })) }),
  'GET /delhi/rates': () => ({ status: 'success', gameRateList: data.delhi.rates }),
  'GET /starline/markets': () => ({ status: 'success', starLineMarketList: data.starline.markets.map((m) => ({ market_id: m.market_id,
    market_name: m.market_name, market_time: m.market_time, result: lastResult(m) })) }),
  'GET /starline/rates': () => ({ status: 'success', starLineRateList: data.starline.rates }),
};

// A result chart: /chart/delhi/<market_id> or /chart/starline/<market_id>, a table of that market's results.
const chart = (kind, id) => {
  const m = (data[kind]?.markets || []).find((x) => x.market_id === id);
  if (!m) return null;
  const rows = m.results.map((r) => `<tr><td>${r.date}</td><td>${r.result}</td></tr>`).join('');
  return `<html><body><h3>${m.market_name}</h3><table border="1"><tr><th>Date</th><th>Result</th></tr>${rows}</table></body></html>`;
};

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => (body += chunk));
  req.on('end', () => {
    const url = new URL(req.url, 'http://' + req.headers.host);
    const query = Object.fromEntries([...url.searchParams, ...new URLSearchParams(body)]);
    const route = routes[req.method + ' ' + url.pathname];
    const page = url.pathname.match(/^\/chart\/(\w+)\/(\w+)$/);
    const html = page && chart(page[1], page[2]);
    if (route) reply(res, route(query, url.origin + '/'));
    else if (html) reply(res, html, 'text/html');
    else { res.writeHead(404); res.end(); }
  });
}).listen(8765, '127.0.0.1', () => console.log('Stand-in server on http://127.0.0.1:8765/'));
