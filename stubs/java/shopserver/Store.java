// A stand-in replacement of the shop's server for this app: own code, written from the app's calls.
// Store holds the in-memory state (seeded from stubs/shop-data.json) and the rules of every endpoint.
package shopserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    // ---- seed entities (field names = the seed file's names) ----
    static final class Seed {
        List<User> users; List<Area> areas; List<Cat> cats; List<Link> homeLinks;
        List<Shop> shops; List<Goods> goods; List<Map<String, Object>> banners;
        List<String> hotKeywords; List<Coupon> coupons; double freight; double freeFreightOver;
    }
    static final class User { int userId, userType; String phone, password, userName, userPhoto; double balance; }
    static final class Area { int areaId, parentId; String areaName; }
    static final class Cat { int catId, parentId; String catName, catIco; }
    /** A home link; friendlinkUrl is a first-level category id. */
    static final class Link { String friendlinkName, friendlinkIco; int friendlinkUrl; }
    static final class Shop { int shopId, followers; String shopName, shopImg; double score; }
    static final class Goods {
        int goodsId, shopId, catId1, catId2, saleCount; String goodsName; double marketPrice, shopPrice;
        boolean hot, featured; List<PriceAttr> priceAttrs; List<Attr> attrs;
    }
    static final class PriceAttr { int id; String attrName, attrVal; double attrPrice; }
    static final class Attr { String id, attrName, attrVal; }
    static final class Coupon { int couponId; String couponName; double couponMoney, spendMoney; }

    // ---- state made by the app's calls ----
    static final class Address {
        int addressId, userId, areaId1, areaId2, areaId3, communityId, isDefault; String userName, userPhone, address;
    }
    static final class CartLine { int cartId, userId, goodsId, goodsAttrId, goodsCnt, isCheck; String goodsAttrIdt; }
    /** Field names = the app's GoodslistBean names, so a line is sent as it is. */
    static final class OrderLine {
        int goodsId, goodsAttrId, goodsNums; String goodsName, goodsAttrName, goodsThums; double goodsPrice;
    }
    static final class Order {
        int orderId, userId, orderStatus, payType, isAppraises, consigneeId; String orderNo, shopName,
        rejectionRemarks, createTime; double totalMoney; List<OrderLine> goodslist = new ArrayList<>();
    }
    static final class Review { int userId, goodsId, orderId, goodsAttrId; String goodsScore, content, imgs, createTime; }
    /** A claimed red packet: used, with orderId, once an order spends it. */
    static final class MyCoupon { int couponId, userId, orderId; boolean used; }

    private static final int PAGE = 10;
    private final Seed seed;
    private final Consumer<String> log;
    private final Random random = new Random();
    private final List<Address> addresses = new ArrayList<>();
    private final List<CartLine> cart = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<MyCoupon> myCoupons = new ArrayList<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<Integer, Map<String, Object>> shopAuths = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> topUps = new ArrayList<>();
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextId = 1;

    Store(Seed seed, Consumer<String> log) {
        this.seed = seed;
        this.log = log;
    }

    /** Answers one call; p holds the query and form parameters. Returns null for an unknown endpoint. */
    synchronized Map<String, Object> call(String c, String a, Map<String, String> p) {
        switch (c.toLowerCase() + "/" + a.toLowerCase()) {
            case "users/checklogin": return login(p);
            case "users/index": return personInfo(p);
            case "users/edituser": return editUser(p);
            case "users/getphoneverify": return phoneVerify(p);
            case "users/editpass": return changePass(p, "mobile_code");
            case "users/findpass": return changePass(p, "mobileCode");
            case "users/shopuauthentication": return shopAuth(p);
            case "users/getshopinfo": return shopInfo(p);
            case "users/withdrawals": return withdraw(p);
            case "users/charge": return charge(p);
            case "users/addfeedbacks": return feedback(p);
            case "logmoneys/tousermoneys": return wallet(p);
            case "index/index": return ok("ok", "data", seed.banners);
            case "index/getfriendsindex": return ok("ok", "data", seed.homeLinks);
            case "index/getgoodsindex": return ok("ok", "data", goodsCards(seed.goods.stream().filter(g -> g.hot).collect(Collectors.toList())));
            case "goods/gethotkeywords": return ok("ok", "data", seed.hotKeywords);
            case "goodscats/getcatandgoods": return catAndGoods();
            case "goods/getgoodslist": return goodsList(p);
            case "goods/getgoodsdetails": return goodsDetails(p);
            case "goods/youlike": return youLike(p);
            case "goodsappraises/getgoodsappraises": return appraises(p);
            case "goodsappraises/addgoodsappraises": return addAppraise(p);
            case "shops/getshopinfo": return shopPage(p);
            case "favorites/favoriteshops": return follow(p);
            case "favorites/queryshopsbypage": return followedShops(p);
            case "cart/addtocartajax": return addToCart(p);
            case "cart/changecartgoodsnum": return changeCart(p);
            case "cart/delcartgoods": return delCart(p);
            case "cart/getcartinfo": return cartInfo(p);
            case "orders/checkorderinfo": return checkOrder(p);
            case "orders/submitorder": return submitOrder(p);
            case "orders/querybypage": return orderPage(p, o -> true);
            case "orders/querypaybypage": return orderPage(p, o -> o.orderStatus == -2);
            case "orders/queryreceivebypage": return orderPage(p, o -> o.orderStatus == 1);
            case "orders/queryappraisebypage": return orderPage(p, o -> o.orderStatus == 4);
            case "orders/querycancelorders": return orderPage(p, o -> o.orderStatus == -1);
            case "orders/ordercancel": return cancelOrder(p);
            case "orders/orderconfirm": return confirmOrder(p);
            case "orders/getusermsgtips": return tips(p);
            case "payments/topay": return pay(p);
            case "useraddress/querybypage": return ok("ok", "data", addressList(num(p, "userId")));
            case "useraddress/getuserdefaultdelivery": {
                List<Object> rows = addressList(num(p, "userId"));
                return rows.isEmpty() ? fail("请先添加收货地址") : ok("ok", "data", rows);
            }
            case "useraddress/edit": return editAddress(p);
            case "useraddress/toedit": return address(p);
            case "useraddress/del": return delAddress(p);
            case "areas/querybylist": return areas(0);
            case "areas/getcitylistbyprovince": return areas(num(p, "provinceId"));
            case "areas/getareasbyparentid": return areas(num(p, "parentId"));
            case "coupons/getredpacket": return ok("ok", "data", couponCards(seed.coupons));
            case "coupons/receivecoupon": return receiveCoupon(p);
            case "coupons/getmycoupons": return myCouponList(p);
            case "coupons/usemycoupons": return useCoupon(p);
            default: return null;
        }
    }

    // ---- users ----

    private Map<String, Object> login(Map<String, String> p) {
        User u = seed.users.stream().filter(x -> x.phone.equals(p.get("loginName"))).findFirst().orElse(null);
        if (u == null || !u.password.equals(p.get("loginPwd"))) return fail("账号或密码错误");
        return ok("登录成功", "data", map("userId", u.userId, "userType", u.userType, "userName", u.userName));
    }

    private Map<String, Object> personInfo(Map<String, String> p) {
        User u = user(num(p, "id"));
        if (u == null) return fail("用户不存在");
        return ok("ok", "data", map("userId", u.userId, "userName", u.userName, "userPhoto", u.userPhoto,
                "userPhone", u.phone, "userType", u.userType));
    }

    private Map<String, Object> editUser(Map<String, String> p) {
        User u = user(num(p, "userId"));
        if (u == null) return fail("请先登录");
        if (blank(p.get("userName")) && blank(p.get("userPhoto"))) return fail("没有要修改的内容");
        if (!blank(p.get("userName"))) u.userName = p.get("userName");
        if (!blank(p.get("userPhoto"))) u.userPhoto = p.get("userPhoto");
        return ok("修改成功");
    }

    private Map<String, Object> phoneVerify(Map<String, String> p) {
        String phone = p.get("userPhone");
        if (blank(phone) || userByPhone(phone) == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // The code goes only to the server log and console, never to the phone, even though the
        // reply says it was sent. A test must read it from ShopServer.log() before calling
        // editPass or findPass.
        log.accept("verify code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Map<String, Object> changePass(Map<String, String> p, String codeParam) {
        String phone = p.get("userPhone");
        User u = userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (blank(p.get(codeParam)) || !p.get(codeParam).equals(codes.get(phone))) return fail("验证码错误");
        if (blank(p.get("newPass"))) return fail("请输入新密码");
        if (!p.get("newPass").equals(p.get("rePass"))) return fail("两次输入的密码不一致");
        u.password = p.get("newPass");
        codes.remove(phone);
        return ok("密码修改成功");
    }

    private Map<String, Object> shopAuth(Map<String, String> p) {
        int userId = num(p, "userId");
        if (user(userId) == null) return fail("请先登录");
        Map<String, Object> auth = new LinkedHashMap<>();
        for (String k : new String[]{"shopuName", "shopuImg", "shopuAddress", "shopuCreditImg", "shopuTel"}) {
            if (blank(p.get(k))) return fail("请填写完整的店铺信息");
            auth.put(k, p.get(k));
        }
        shopAuths.put(userId, auth);
        return ok("提交成功，请等待审核");
    }

    private Map<String, Object> shopInfo(Map<String, String> p) {
        Map<String, Object> auth = shopAuths.get(num(p, "userId"));
        return auth == null ? fail("尚未提交店铺认证") : ok("ok", "data", auth);
    }

    private Map<String, Object> withdraw(Map<String, String> p) {
        User u = user(num(p, "userId"));
        if (u == null) return fail("请先登录");
        double money = money(p.get("money"));
        if (money <= 0) return fail("请输入正确的金额");
        if (money > u.balance + 1e-9) return fail("余额不足");
        u.balance = round(u.balance - money);
        withdrawals.add(map("userId", u.userId, "money", money, "accNo", p.get("accNo"), "accUser", p.get("accUser"),
                "cashRemarks", p.get("cashRemarks"), "createTime", now()));
        return ok("提现申请已提交");
    }

    /**
     * A top-up order for Alipay (2) or WeChat (4); no pay service exists here, so it stays unpaid.
     * A refused charge answers -2, the app's status for it.
     */
    private Map<String, Object> charge(Map<String, String> p) {
        User u = user(num(p, "userId"));
        if (u == null) return fail(-2, "请先登录");
        double money = money(p.get("money"));
        if (money <= 0) return fail(-2, "请输入正确的金额");
        int payway = num(p, "payway");
        if (payway != 2 && payway != 4) return fail(-2, "请选择支付方式");
        String no = "CZ" + (100000 + nextId++);
        topUps.add(map("orderNo", no, "userId", u.userId, "money", money, "payway", payway, "paid", false));
        return payReply(payway, no, money, "余额充值");
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        if (user(num(p, "userId")) == null) return fail("请先登录");
        if (blank(p.get("feedContents"))) return fail("请输入反馈内容");
        feedbacks.add(map("userId", num(p, "userId"), "feedContents", p.get("feedContents"),
                "feedImg", p.get("feedImg"), "createTime", now()));
        return ok("感谢您的反馈");
    }

    private Map<String, Object> wallet(Map<String, String> p) {
        User u = user(num(p, "userId"));
        return u == null ? fail("请先登录") : ok("ok", "data", map("userMoney", u.balance));
    }

    // ---- catalogue ----

    private Map<String, Object> catAndGoods() {
        List<Object> jp = new ArrayList<>();
        for (Goods g : seed.goods)
            if (g.featured) jp.add(map("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsThums", thumb(g)));
        List<Object> children = new ArrayList<>();
        for (Cat c : seed.cats)
            if (c.parentId != 0) children.add(map("catId", c.catId, "catName", c.catName, "catIco", c.catIco, "parentId", c.parentId));
        return ok("ok", "data", map("jpgoods", jp, "catChildren", children));
    }

    private Map<String, Object> goodsList(Map<String, String> p) {
        int c1 = num(p, "c1Id"), c2 = num(p, "c2Id");
        String key = p.get("keyWords");
        List<Goods> found = seed.goods.stream()
                .filter(g -> c1 <= 0 || g.catId1 == c1)
                .filter(g -> c2 <= 0 || g.catId2 == c2)
                .filter(g -> blank(key) || g.goodsName.contains(key.trim()))
                .collect(Collectors.toList());
        int size = num(p, "mark") > 0 ? num(p, "mark") : PAGE;
        return ok("ok", "data", map("pages", pageOf(goodsCards(found), p, size)));
    }

    private Map<String, Object> goodsDetails(Map<String, String> p) {
        Goods g = goods(num(p, "goodsId"));
        if (g == null) return fail("商品不存在");
        return ok("ok", "data", map("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsImg", img(g),
                "goodsThums", thumb(g), "marketPrice", g.marketPrice, "shopPrice", g.shopPrice, "saleCount", g.saleCount,
                "shopId", g.shopId, "shopName", shop(g.shopId).shopName,
                "goodsAttrs", map("priceAttrs", g.priceAttrs, "attrs", g.attrs)));
    }

    /** Goods not in the user's cart, those of the cart's first-level categories first, then by sales. */
    private Map<String, Object> youLike(Map<String, String> p) {
        int userId = num(p, "userId");
        Set<Integer> inCart = new HashSet<>(), cats = new HashSet<>();
        for (CartLine l : cart)
            if (l.userId == userId) { inCart.add(l.goodsId); cats.add(goods(l.goodsId).catId1); }
        List<Goods> like = seed.goods.stream().filter(g -> !inCart.contains(g.goodsId))
                .sorted(Comparator.comparing((Goods g) -> !cats.contains(g.catId1)).thenComparing(g -> -g.saleCount))
                .limit(6).collect(Collectors.toList());
        return ok("ok", "data", goodsCards(like));
    }

    private Map<String, Object> appraises(Map<String, String> p) {
        int goodsId = num(p, "goodsId");
        List<Object> rows = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            if (r.goodsId != goodsId) continue;
            User u = user(r.userId);
            rows.add(map("userName", u.userName, "userPhoto", u.userPhoto, "goodsScore", r.goodsScore,
                    "content", r.content, "imgs", r.imgs, "createTime", r.createTime));
        }
        return ok("ok", "data", pageOf(rows, p, PAGE));
    }

    private Map<String, Object> addAppraise(Map<String, String> p) {
        int userId = num(p, "userId");
        Order o = order(userId, p.get("orderId"));
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != 4) return fail("确认收货后才能评价");
        if (o.isAppraises == 1) return fail("已评价过该商品");
        int goodsId = num(p, "goodsId");
        if (o.goodslist.stream().noneMatch(l -> l.goodsId == goodsId)) return fail("订单中没有该商品");
        if (blank(p.get("content"))) return fail("请评论");
        Review r = new Review();
        r.userId = userId; r.goodsId = goodsId; r.orderId = o.orderId; r.goodsAttrId = num(p, "goodsAttrId");
        r.goodsScore = blank(p.get("goodsScore")) ? "5" : p.get("goodsScore");
        r.content = p.get("content"); r.imgs = p.get("imgs"); r.createTime = now();
        reviews.add(r);
        o.isAppraises = 1;
        return ok("评价成功");
    }

    /** Rating: the average review score of the shop's goods, or the seeded score before any review. */
    private Map<String, Object> shopPage(Map<String, String> p) {
        Shop s = shop(num(p, "shopId"));
        if (s == null) return fail("店铺不存在");
        List<Goods> own = seed.goods.stream().filter(g -> g.shopId == s.shopId).collect(Collectors.toList());
        double rating = reviews.stream().filter(r -> goods(r.goodsId).shopId == s.shopId)
                .mapToDouble(r -> money(r.goodsScore)).average().orElse(s.score);
        Map<String, Object> hot = pageOf(goodsCards(own), p, PAGE);
        hot.put("start", round(rating));
        return ok("ok", "data", map("shopId", s.shopId, "shopName", s.shopName, "shopImg", s.shopImg,
                "followers", s.followers, "hotgoods", hot));
    }

    private Map<String, Object> follow(Map<String, String> p) {
        int userId = num(p, "userId");
        Shop s = shop(num(p, "id"));
        if (user(userId) == null) return fail("请先登录");
        if (s == null) return fail("店铺不存在");
        if (!follows.add(userId + ":" + s.shopId)) return fail("已关注过该店铺");
        s.followers++;
        return ok("关注成功");
    }

    private Map<String, Object> followedShops(Map<String, String> p) {
        int userId = num(p, "userId");
        List<Object> rows = new ArrayList<>();
        for (Shop s : seed.shops)
            if (follows.contains(userId + ":" + s.shopId))
                rows.add(map("shopId", s.shopId, "shopName", s.shopName, "shopImg", s.shopImg, "followers", s.followers));
        return ok("ok", "data", pageOf(rows, p, PAGE));
    }

    // ---- cart ----

    private Map<String, Object> addToCart(Map<String, String> p) {
        int userId = num(p, "userId"), count = num(p, "gcount"), attrId = num(p, "goodsAttrId");
        String attrIdt = p.get("goodsAttrIdt");
        Goods g = goods(num(p, "goodsId"));
        if (user(userId) == null) return fail("请先登录");
        if (g == null) return fail("商品不存在");
        if (priceAttr(g, attrId) == null || g.attrs.stream().noneMatch(a -> a.id.equals(attrIdt))) return fail("请选择产品规格");
        if (count < 1) return fail("请选择购买数量");
        for (CartLine l : cart)
            if (l.userId == userId && l.goodsId == g.goodsId && l.goodsAttrId == attrId && l.goodsAttrIdt.equals(attrIdt)) {
                l.goodsCnt += count;
                return ok("添加成功");
            }
        CartLine l = new CartLine();
        l.cartId = nextId++; l.userId = userId; l.goodsId = g.goodsId; l.goodsAttrId = attrId;
        l.goodsAttrIdt = attrIdt; l.goodsCnt = count; l.isCheck = 1;
        cart.add(l);
        return ok("添加成功");
    }

    private Map<String, Object> changeCart(Map<String, String> p) {
        CartLine l = cartLine(num(p, "userId"), num(p, "cartId"));
        if (l == null) return fail("购物车中没有该商品");
        if (num(p, "num") < 1) return fail("数量不能小于1");
        l.goodsCnt = num(p, "num");
        l.isCheck = num(p, "ischk") == 1 ? 1 : 0;
        return ok("修改成功");
    }

    private Map<String, Object> delCart(Map<String, String> p) {
        CartLine l = cartLine(num(p, "userId"), num(p, "cartId"));
        if (l == null) return fail("购物车中没有该商品");
        cart.remove(l);
        return ok("删除成功");
    }

    private Map<String, Object> cartInfo(Map<String, String> p) {
        int userId = num(p, "userId");
        List<Object> rows = new ArrayList<>();
        for (CartLine l : cart) if (l.userId == userId) rows.add(cartCard(l));
        return ok("ok", "data", map("cartgoods", rows));
    }

    // ---- orders ----

    private Map<String, Object> checkOrder(Map<String, String> p) {
        User u = user(num(p, "userId"));
        if (u == null) return fail("请先登录");
        List<CartLine> lines = checked(u.userId);
        double total = goodsTotal(u, lines);
        List<Object> rows = new ArrayList<>();
        for (CartLine l : lines) rows.add(cartCard(l));
        return ok("ok", "data", map("cartgoods", rows, "total", total, "feeTotal", freight(total, lines)));
    }

    /** One order from the checked cart lines: goods total - the red packet named by id (the freight is only shown). */
    private Map<String, Object> submitOrder(Map<String, String> p) {
        User u = user(num(p, "userId"));
        if (u == null) return fail("请先登录");
        List<CartLine> lines = checked(u.userId);
        if (lines.isEmpty()) return fail("请选择商品");
        int payway = num(p, "payway");
        if (payway != 2 && payway != 4 && payway != 5) return fail("请选择支付方式");
        Address addr = addresses.stream().filter(a -> a.userId == u.userId && a.addressId == num(p, "consigneeId"))
                .findFirst().orElse(null);
        if (addr == null) return fail("请选择收货地址");
        double total = goodsTotal(u, lines);
        MyCoupon mc = null;
        String cid = p.get("id");
        if (!blank(cid) && !"0".equals(cid) && !"null".equals(cid)) {
            mc = myCoupons.stream().filter(m -> m.userId == u.userId && String.valueOf(m.couponId).equals(cid) && m.orderId == 0)
                    .findFirst().orElse(null);
            if (mc == null) return fail("红包不可用");
            if (total < coupon(mc.couponId).spendMoney) return fail("满" + fmt(coupon(mc.couponId).spendMoney) + "使用");
        }
        Order o = new Order();
        o.orderId = nextId++; o.orderNo = String.valueOf(20000000 + o.orderId); o.userId = u.userId;
        o.orderStatus = -2; o.payType = payway; o.consigneeId = addr.addressId; o.createTime = now();
        Set<String> shops = new LinkedHashSet<>();
        for (CartLine l : lines) {
            Goods g = goods(l.goodsId);
            PriceAttr pa = priceAttr(g, l.goodsAttrId);
            OrderLine ol = new OrderLine();
            ol.goodsId = g.goodsId; ol.goodsAttrId = l.goodsAttrId; ol.goodsNums = l.goodsCnt;
            ol.goodsName = g.goodsName; ol.goodsThums = thumb(g); ol.goodsAttrName = attrText(g, l);
            ol.goodsPrice = unitPrice(u, g, pa);
            o.goodslist.add(ol);
            shops.add(shop(g.shopId).shopName);
            g.saleCount += l.goodsCnt;
        }
        o.shopName = String.join("、", shops);
        double pay = total;
        if (mc != null) {
            mc.orderId = o.orderId; mc.used = true;
            pay -= coupon(mc.couponId).couponMoney;
        }
        o.totalMoney = round(Math.max(pay, 0));
        orders.add(o);
        cart.removeAll(lines);
        return ok("提交成功", "data", map("orderIds", String.valueOf(o.orderId), "orderNo", o.orderNo, "totalMoney", o.totalMoney));
    }

    private Map<String, Object> orderPage(Map<String, String> p, Predicate<Order> which) {
        int userId = num(p, "userId");
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId == userId && which.test(o)) rows.add(orderCard(o));
        }
        return ok("ok", "data", pageOf(rows, p, PAGE));
    }

    private Map<String, Object> cancelOrder(Map<String, String> p) {
        Order o = order(num(p, "userId"), p.get("orderId"));
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != -2) return fail("只能取消未付款的订单");
        o.orderStatus = -1;
        o.rejectionRemarks = p.get("rejectionRemarks");
        return ok("订单已取消");
    }

    private Map<String, Object> confirmOrder(Map<String, String> p) {
        Order o = order(num(p, "userId"), p.get("orderId"));
        if (o == null) return fail("订单不存在");
        if (o.orderStatus != 1) return fail("订单不是待收货状态");
        o.orderStatus = 4;
        return ok("确认收货成功");
    }

    private Map<String, Object> tips(Map<String, String> p) {
        int userId = num(p, "userId");
        int noPay = 0, delivery = 0, appraises = 0, refund = 0;
        for (Order o : orders) {
            if (o.userId != userId) continue;
            if (o.orderStatus == -2) noPay++;
            if (o.orderStatus == 1) delivery++;
            if (o.orderStatus == 4 && o.isAppraises == 0) appraises++;
            if (o.orderStatus == -1) refund++;
        }
        return ok("ok", "data", map("noPay", noPay, "delivery", delivery, "appraises", appraises, "refund", refund));
    }

    /** Pays an unpaid order by its own pay way: 5 from the balance, 2 and 4 hand out a pay request. */
    private Map<String, Object> pay(Map<String, String> p) {
        User u = user(num(p, "userId"));
        Order o = order(num(p, "userId"), p.get("orderId"));
        if (u == null || o == null) return fail("订单不存在");
        if (o.orderStatus != -2) return fail("订单已支付或已取消");
        if (o.payType == 5) {
            if (u.balance + 1e-9 < o.totalMoney) return fail("余额不足");
            u.balance = round(u.balance - o.totalMoney);
            o.orderStatus = 1;
            return ok("支付成功");
        }
        return payReply(o.payType, o.orderNo, o.totalMoney, "订单" + o.orderNo);
    }

    // ---- addresses and areas ----

    private List<Object> addressList(int userId) {
        List<Object> rows = new ArrayList<>();
        addresses.stream().filter(a -> a.userId == userId)
                .sorted(Comparator.comparing((Address a) -> a.isDefault != 1))
                .forEach(a -> rows.add(addressCard(a)));
        return rows;
    }

    private Map<String, Object> editAddress(Map<String, String> p) {
        int userId = num(p, "userId");
        if (user(userId) == null) return fail("请先登录");
        if (blank(p.get("userName")) || blank(p.get("userPhone")) || blank(p.get("address"))) return fail("请填写完整的地址信息");
        int a1 = num(p, "areaId1"), a2 = num(p, "areaId2"), a3 = num(p, "areaId3"), community = num(p, "communityId");
        if (area(a1) == null || area(a1).parentId != 0) return fail("请选择省份");
        if (area(a2) == null || area(a2).parentId != a1) return fail("请选择城市");
        if (area(a3) == null || area(a3).parentId != a2) return fail("请选择县/区");
        if (community > 0 && (area(community) == null || area(community).parentId != a3)) return fail("请选择小区/街道");
        Address a;
        if (num(p, "id") > 0) {
            a = addresses.stream().filter(x -> x.userId == userId && x.addressId == num(p, "id")).findFirst().orElse(null);
            if (a == null) return fail("地址不存在");
        } else {
            a = new Address();
            a.addressId = nextId++; a.userId = userId;
            addresses.add(a);
        }
        a.userName = p.get("userName"); a.userPhone = p.get("userPhone"); a.address = p.get("address");
        a.areaId1 = a1; a.areaId2 = a2; a.areaId3 = a3; a.communityId = Math.max(community, 0);
        a.isDefault = num(p, "isDefault") == 1 ? 1 : 0;
        if (a.isDefault == 1)
            for (Address x : addresses) if (x.userId == userId && x != a) x.isDefault = 0;
        return ok("保存成功");
    }

    private Map<String, Object> address(Map<String, String> p) {
        int userId = num(p, "userId"), id = num(p, "id");
        return addresses.stream().filter(a -> a.userId == userId && a.addressId == id).findFirst()
                .map(a -> ok("ok", "data", addressCard(a))).orElse(fail("地址不存在"));
    }

    private Map<String, Object> delAddress(Map<String, String> p) {
        int userId = num(p, "userId"), id = num(p, "id");
        return addresses.removeIf(a -> a.userId == userId && a.addressId == id) ? ok("删除成功") : fail("地址不存在");
    }

    private Map<String, Object> areas(int parentId) {
        List<Object> rows = new ArrayList<>();
        for (Area a : seed.areas) if (a.parentId == parentId) rows.add(map("areaId", a.areaId, "areaName", a.areaName));
        Map<String, Object> r = ok("ok");
        r.put("list", rows);
        return r;
    }

    // ---- red packets ----

    private Map<String, Object> receiveCoupon(Map<String, String> p) {
        int userId = num(p, "userId");
        Coupon c = coupon(num(p, "id"));
        if (user(userId) == null) return fail("请先登录");
        if (c == null) return fail("红包不存在");
        if (myCoupons.stream().anyMatch(m -> m.userId == userId && m.couponId == c.couponId)) return fail("您已领取过该红包");
        MyCoupon m = new MyCoupon();
        m.userId = userId; m.couponId = c.couponId;
        myCoupons.add(m);
        return ok("领取成功");
    }

    private Map<String, Object> myCouponList(Map<String, String> p) {
        int userId = num(p, "userId");
        List<Coupon> mine = new ArrayList<>();
        for (MyCoupon m : myCoupons) if (m.userId == userId && !m.used) mine.add(coupon(m.couponId));
        return ok("ok", "data", couponCards(mine));
    }

    private Map<String, Object> useCoupon(Map<String, String> p) {
        int userId = num(p, "userId");
        MyCoupon m = myCoupons.stream().filter(x -> x.userId == userId && String.valueOf(x.couponId).equals(p.get("couponId")))
                .findFirst().orElse(null);
        if (m == null) return fail("红包不存在");
        if (m.used) return fail("红包已使用");
        return ok("使用成功");
    }

    // ---- shapes sent to the app ----

    private List<Object> goodsCards(List<Goods> list) {
        List<Object> rows = new ArrayList<>();
        for (Goods g : list)
            rows.add(map("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsImg", img(g), "goodsThums", thumb(g),
                    "shopPrice", g.shopPrice, "marketPrice", g.marketPrice, "saleCount", g.saleCount, "shopId", g.shopId));
        return rows;
    }

    private Map<String, Object> cartCard(CartLine l) {
        Goods g = goods(l.goodsId);
        PriceAttr pa = priceAttr(g, l.goodsAttrId);
        return map("cartId", l.cartId, "goodsId", g.goodsId, "goodsName", g.goodsName, "shopId", g.shopId,
                "shopName", shop(g.shopId).shopName, "goodsThums", thumb(g), "attrVal", attrText(g, l),
                "marketPrice", pa.attrPrice, "shopPrice", variantShopPrice(g, pa), "goodsCnt", l.goodsCnt, "isCheck", l.isCheck);
    }

    private Map<String, Object> orderCard(Order o) {
        return map("orderId", String.valueOf(o.orderId), "orderNo", o.orderNo, "shopName", o.shopName,
                "totalMoney", o.totalMoney, "orderStatus", o.orderStatus, "payType", o.payType, "isAppraises", o.isAppraises,
                "rejectionRemarks", o.rejectionRemarks, "createTime", o.createTime, "goodslist", o.goodslist);
    }

    private Map<String, Object> addressCard(Address a) {
        return map("addressId", a.addressId, "userName", a.userName, "userPhone", a.userPhone, "isDefault", a.isDefault,
                "areaId1", a.areaId1, "areaId2", a.areaId2, "areaId3", a.areaId3, "communityId", a.communityId,
                "areaName1", area(a.areaId1).areaName, "areaName2", area(a.areaId2).areaName,
                "areaName3", area(a.areaId3).areaName,
                "communityName", a.communityId > 0 ? area(a.communityId).areaName : "", "address", a.address);
    }

    private List<Object> couponCards(List<Coupon> list) {
        List<Object> rows = new ArrayList<>();
        for (Coupon c : list)
            rows.add(map("couponId", String.valueOf(c.couponId), "couponName", c.couponName,
                    "couponMoney", fmt(c.couponMoney), "spendMoney", fmt(c.spendMoney)));
        return rows;
    }

    /**
     * The reply to a pay request for Alipay (2: AliPayResponse, data = an order string) or WeChat
     * (4: WXPayResponse, x = the fields of a pay request). Neither service exists here.
     */
    private Map<String, Object> payReply(int payway, String orderNo, double money, String subject) {
        if (payway == 2) {
            // This order string has only three fields and no app_id, method or sign, all of which
            // the Alipay SDK needs in an app order string, so paying with it fails in the SDK.
            return ok("ok", "data", "out_trade_no=" + orderNo + "&total_amount=" + fmt(money) + "&subject=" + subject);
        }
        String nonce = Long.toHexString(random.nextLong());
        long ts = System.currentTimeMillis() / 1000;
        String prepay = "wx" + orderNo;
        // These fields carry fixed appid and partnerid values and a sign built from
        // String.hashCode of three fields. WeChat Pay requires the merchant's real ids and an MD5
        // or HMAC-SHA256 signature over all fields, keyed with the merchant's API key, so the
        // WeChat SDK rejects this request.
        return ok("ok", "x", map("appid", "stand-in", "partnerid", "stand-in", "prepayid", prepay,
                "packageX", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                "sign", Integer.toHexString((prepay + nonce + ts).hashCode()).toUpperCase()));
    }

    // ---- rules on prices ----

    /** attrPrice is the variant's market price; its shop price keeps the goods' shop discount. */
    private static double variantShopPrice(Goods g, PriceAttr pa) {
        return round(g.shopPrice + pa.attrPrice - g.marketPrice);
    }

    /** Shop users (type 3) pay the shop price, everyone else the market price. */
    private static double unitPrice(User u, Goods g, PriceAttr pa) {
        return u.userType == 3 ? variantShopPrice(g, pa) : pa.attrPrice;
    }

    private double goodsTotal(User u, List<CartLine> lines) {
        double t = 0;
        for (CartLine l : lines) {
            Goods g = goods(l.goodsId);
            t += unitPrice(u, g, priceAttr(g, l.goodsAttrId)) * l.goodsCnt;
        }
        return round(t);
    }

    private double freight(double total, List<CartLine> lines) {
        return lines.isEmpty() || total >= seed.freeFreightOver ? 0 : seed.freight;
    }

    // ---- look-ups and helpers ----

    private User user(int id) { return seed.users.stream().filter(u -> u.userId == id).findFirst().orElse(null); }
    private User userByPhone(String phone) { return seed.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }
    private Goods goods(int id) { return seed.goods.stream().filter(g -> g.goodsId == id).findFirst().orElse(null); }
    private Shop shop(int id) { return seed.shops.stream().filter(s -> s.shopId == id).findFirst().orElse(null); }
    private Area area(int id) { return seed.areas.stream().filter(a -> a.areaId == id).findFirst().orElse(null); }
    private Coupon coupon(int id) { return seed.coupons.stream().filter(c -> c.couponId == id).findFirst().orElse(null); }
    private static PriceAttr priceAttr(Goods g, int id) { return g.priceAttrs.stream().filter(a -> a.id == id).findFirst().orElse(null); }

    private static String attrText(Goods g, CartLine l) {
        String second = g.attrs.stream().filter(a -> a.id.equals(l.goodsAttrIdt)).map(a -> a.attrVal).findFirst().orElse("");
        return priceAttr(g, l.goodsAttrId).attrVal + " " + second;
    }

    private static String img(Goods g) { return "upload/goods/" + g.goodsId + ".jpg"; }
    private static String thumb(Goods g) { return "upload/goods/" + g.goodsId + "_thumb.jpg"; }

    private CartLine cartLine(int userId, int cartId) {
        return cart.stream().filter(l -> l.userId == userId && l.cartId == cartId).findFirst().orElse(null);
    }

    private List<CartLine> checked(int userId) {
        return cart.stream().filter(l -> l.userId == userId && l.isCheck == 1).collect(Collectors.toList());
    }

    private Order order(int userId, String orderId) {
        return orders.stream().filter(o -> o.userId == userId && String.valueOf(o.orderId).equals(orderId)).findFirst().orElse(null);
    }

    /** Page pcurr (1-based) of size rows, as {root, pcurr, total}. */
    private static Map<String, Object> pageOf(List<Object> rows, Map<String, String> p, int size) {
        int page = Math.max(num(p, "pcurr"), 1);
        int from = Math.min((page - 1) * size, rows.size());
        return map("root", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))),
                "pcurr", page, "total", rows.size());
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = map("status", 1, "msg", msg);
        r.putAll(map(kv));
        return r;
    }

    static Map<String, Object> fail(String msg) { return fail(-1, msg); }

    static Map<String, Object> fail(int status, String msg) { return map("status", status, "msg", msg); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(p.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(String s) {
        try {
            return s == null ? 0 : round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }
    private static String fmt(double d) { return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(round(d)); }
    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
