/*
 * Covers role reporting and payment from the Unity side through the channel SDK to the local
 * server that AppDriver.begin returns. Most tests first log in and report a role. They then
 * compare the server's recorded role, order and checkorder requests, the channel's recorded role
 * infos and orders, and the results sent back to Unity. Counts taken before each action keep
 * requests made at start-up or earlier in the test out of the checks.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.results;
import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.quicksdk.Payment;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import usdkserver.UsdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayRoleTest {
    /**
     * Role report with actionType 0 and level "1"; its name, serverId and partyName come back as
     * role_name, server_id and party_name in the server request checked below.
     */
    private static final String ROLE = "{\"func_name\":\"GameReportUser\",\"actionType\":0,\"uid\":\"r9\","
            + "\"name\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"partyName\":\"Guild\","
            + "\"level\":\"1\",\"balance\":\"10\",\"vip\":\"2\"}";
    /**
     * Pay call for a 6.00 product. The %s completes cp_order_id, so each test's order can be told
     * apart; tests change the amount or the serverid key by string replace.
     */
    private static final String PAY = "{\"func_name\":\"GamePay\",\"uid\":\"r9\",\"name\":\"Hero\",\"productId\":6,"
            + "\"amount\":\"6.00\",\"serverid\":\"s1\",\"serverName\":\"One\",\"vip\":\"2\",\"product\":\"Gems\","
            + "\"productDesc\":\"60 gems\",\"cp_order_id\":\"CP%s\",\"ctext\":\"x\"}";
    private UsdkServer server;
    private YCSdk game;
    private int rolesBefore;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.begin();
        game = AppDriver.startGame();
        // Role requests made during start-up are counted here, and roleReports skips them.
        rolesBefore = server.requests("role").size();
    }

    /**
     * Login must send a LoginResult before the role is reported. The second wait lasts until the
     * manager holds the role and its isCall is true.
     */
    private void loginAndReportRole() {
        game.GameCall("{\"func_name\":\"GameLogin\"}");
        waitUntil(() -> results("LoginResult").size() == 1);
        game.GameCall(ROLE);
        waitUntil(() -> UsdkManager.manager().role != null && UsdkManager.manager().role.isCall());
    }

    // the data types of the role reports that reached the server in this test
    private List<Integer> roleReports() {
        List<Integer> types = new ArrayList<>();
        List<JSONObject> all = server.requests("role");
        // subList from rolesBefore keeps only the requests made after setUp; optInt gives 0 for a
        // request without data_type.
        for (JSONObject r : all.subList(rolesBefore, all.size())) {
            types.add(r.optInt("data_type"));
        }
        return types;
    }

    @Test
    public void roleReportReachesServerAndChannelThenLifecycleIsReported() throws Exception {
        // before the server took a role, pausing and resuming report nothing
        AppDriver.game.pause().resume();
        AppDriver.settle(300);
        assertTrue(roleReports().isEmpty());

        loginAndReportRole();
        JSONObject sent = server.requests("role").get(server.requests("role").size() - 1);
        assertEquals("Hero", sent.getString("role_name"));
        assertEquals("s1", sent.getString("server_id"));
        assertEquals("Guild", sent.getString("party_name"));
        assertEquals("1", sent.getString("role_level"));
        // data_type 1 marks this first report of the role.
        assertEquals(1, sent.getInt("data_type"));
        // level 1 is a new role: the channel hears of it twice
        assertEquals(2, User.getInstance().roleInfos.size());
        assertEquals("Hero", User.getInstance().roleInfos.get(0).getGameRoleName());

        AppDriver.game.pause();
        // Pausing sends a role report with data_type 7, and resuming sends one with data_type 6.
        // The waits poll because the requests go out after the call returns.
        waitUntil(() -> roleReports().contains(7));
        AppDriver.game.resume();
        waitUntil(() -> roleReports().contains(6));
    }

    @Test
    public void payTakesAnOrderAndOnlyAPaidOneReachesUnity() throws Exception {
        loginAndReportRole();
        // The order count before the call, so the new order is found at index orders.
        int orders = server.requests("order").size();
        game.GameCall(String.format(PAY, "1"));
        waitUntil(() -> server.requests("order").size() == orders + 1);
        JSONObject order = server.requests("order").get(orders);
        assertEquals("CP1", order.getString("cp_order_id"));
        assertEquals(6.0, order.getDouble("amount"), 0);
        // With payment not yet enabled, the channel shows its cancel toast. The settle then gives
        // a late PaySuccess time to show up, and none is expected.
        waitUntil(() -> AppDriver.newToasts().contains("渠道取消支付"));
        AppDriver.settle(300);
        assertTrue(results("PaySuccess").isEmpty());

        // From here the channel reports the payment as made. The paid order is checked with the
        // server exactly once before PaySuccess reaches Unity, and it carries the CP order id as
        // orderId.
        Payment.getInstance().setPays(true);
        int checks = server.requests("checkorder").size();
        game.GameCall(String.format(PAY, "2"));
        waitUntil(() -> results("PaySuccess").size() == 1);
        assertEquals("CP2", results("PaySuccess").get(0).getString("orderId"));
        assertEquals(checks + 1, server.requests("checkorder").size());
    }

    @Test
    public void anUnknownOrderIsCheckedTwiceThenFails() throws Exception {
        loginAndReportRole();
        PayParams params = new PayParams();
        params.setCpOrderId("CP3");
        // A success broadcast for an order id the server does not know: the app checks it twice
        // and then stops, with no PaySuccess sent to Unity.
        SendBroadcastTool.sendAgentPayBroadcast(true, params, new JSONObject().put("order_id", "nope"), "充值成功");
        waitUntil(() -> checksOf("nope") == 2);
        // Waiting well after the second check shows that no third check follows.
        AppDriver.settle(1500);
        assertEquals(2, checksOf("nope"));
        assertTrue(results("PaySuccess").isEmpty());
    }

    /**
     * Counts the checkorder requests whose order_id equals the given id. A request without
     * order_id yields an empty string, which never matches a non-empty id.
     */
    private int checksOf(String orderId) {
        int n = 0;
        for (JSONObject r : server.requests("checkorder")) {
            n += orderId.equals(r.optString("order_id")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aPriceWithCentsIsChargedInFullAndAnOrderWithoutIdIsNotPaid() throws Exception {
        loginAndReportRole();
        // The 6.00 price becomes 6.90, and the channel order must carry 6.9 exactly, with the
        // cents intact.
        game.GameCall(String.format(PAY, "5").replace("6.00", "6.90"));
        waitUntil(() -> Payment.getInstance().orders.size() == 1);
        assertEquals(6.9, Payment.getInstance().orders.get(0).getAmount(), 0);

        PayParams params = new PayParams();
        params.setCpOrderId("CP6");
        // A direct pay whose data has no order_id: the channel's order list stays at one, so no
        // second payment starts.
        AgentAdapter.manager().pay(params, new JSONObject().put("cp_order_id", "CP6"));
        AppDriver.settle(300);
        assertEquals(1, Payment.getInstance().orders.size());
    }

    @Test
    public void payWithoutServerIdStartsNothing() {
        loginAndReportRole();
        int orders = server.requests("order").size();
        // Renaming the serverid key removes the server id from the call, and no new order request
        // reaches the server.
        game.GameCall(String.format(PAY, "4").replace("\"serverid\"", "\"server\""));
        AppDriver.settle(300);
        assertEquals(orders, server.requests("order").size());
    }
}
