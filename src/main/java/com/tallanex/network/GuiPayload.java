/*
 * Holds a snapshot of the minigame GUI sent to a client: the screen to show, the game status,
 * scoring and end-condition settings, score and history lines, a paged catalog with one selected
 * entry, and upgrader item ids. empty builds a default snapshot. STREAM_CODEC serializes through
 * write and read, which must visit the fields in exactly the same order with the same length
 * limits. Lists go through writeList and readList, which cap both the entry count and each entry's
 * length.
 */
package com.tallanex.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GuiPayload(
        int screen,
        String status,
        String gameState,
        int participantCount,
        boolean scoreAchievements,
        boolean scoreFirst,
        boolean scoreKills,
        boolean scoreMobKills,
        int killPoints,
        int firstBonus,
        int upgraderUses,
        String upgraderItemId,
        boolean endDragon,
        boolean endWarden,
        boolean endAllDead,
        boolean endLastStanding,
        boolean endWither,
        boolean endTimeLimit,
        boolean endScoreTarget,
        int timeLimitMinutes,
        int scoreTargetPoints,
        String endConditionMode,
        String gameMode,
        List<String> achievementScores,
        List<String> mobScores,
        List<String> historyLines,
        List<String> catalogEntries,
        String selectedId,
        String selectedTitle,
        String selectedDescription,
        String selectedIconId,
        int selectedPoints,
        boolean selectedConfigured,
        int catalogPage,
        int catalogPageCount,
        List<String> upgraderItems
) implements CustomPacketPayload {

    public static final Type<GuiPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minigame", "gui"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GuiPayload> STREAM_CODEC = StreamCodec.of(GuiPayload::write, GuiPayload::read);

    /**
     * Starts a snapshot for a given screen and status with defaults: state "WAITING", no
     * participants, all four scoring flags on, 5 kill points, a first bonus of 3 and 5 upgrader
     * uses. Only the dragon and last-standing end conditions are on, with 30 minutes and 100
     * target points, and the modes are "ALL" and "NORMAL". All lists and the selection start
     * empty, on page 0 of 1.
     */
    public static GuiPayload empty(int screen, String status) {
        return new GuiPayload(screen, status, "WAITING", 0, true, true, true, true, 5, 3, 5, "upgrader:upgrader", true, false, false, true, false, false, false, 30, 100, "ALL", "NORMAL",
                List.of(), List.of(), List.of(), List.of(), "", "", "", "", 0, false, 0, 1,
                List.of());
    }

    private static void write(RegistryFriendlyByteBuf buf, GuiPayload payload) {
        // The field order here is the wire format; read consumes the same sequence, so adding,
        // removing or reordering a field in one method but not the other shifts every later value.
        buf.writeVarInt(payload.screen());
        // writeUtf throws when a string exceeds its limit, so gameState (32) and the two mode
        // strings (16) must stay short on the sending side.
        buf.writeUtf(payload.status(), 2048);
        buf.writeUtf(payload.gameState(), 32);
        buf.writeVarInt(payload.participantCount());
        buf.writeBoolean(payload.scoreAchievements());
        buf.writeBoolean(payload.scoreFirst());
        buf.writeBoolean(payload.scoreKills());
        buf.writeBoolean(payload.scoreMobKills());
        buf.writeVarInt(payload.killPoints());
        buf.writeVarInt(payload.firstBonus());
        buf.writeVarInt(payload.upgraderUses());
        buf.writeUtf(payload.upgraderItemId(), 256);
        buf.writeBoolean(payload.endDragon());
        buf.writeBoolean(payload.endWarden());
        buf.writeBoolean(payload.endAllDead());
        buf.writeBoolean(payload.endLastStanding());
        buf.writeBoolean(payload.endWither());
        buf.writeBoolean(payload.endTimeLimit());
        buf.writeBoolean(payload.endScoreTarget());
        buf.writeVarInt(payload.timeLimitMinutes());
        buf.writeVarInt(payload.scoreTargetPoints());
        buf.writeUtf(payload.endConditionMode(), 16);
        buf.writeUtf(payload.gameMode(), 16);
        writeList(buf, payload.achievementScores(), 4096);
        writeList(buf, payload.mobScores(), 4096);
        writeList(buf, payload.historyLines(), 4096);
        // List caps differ per field: 4096 entries for scores and history, 128 for catalog entries
        // and 256 for upgrader items, and readList is called with the same caps.
        writeList(buf, payload.catalogEntries(), 128);
        buf.writeUtf(payload.selectedId(), 256);
        buf.writeUtf(payload.selectedTitle(), 256);
        buf.writeUtf(payload.selectedDescription(), 512);
        buf.writeUtf(payload.selectedIconId(), 256);
        buf.writeVarInt(payload.selectedPoints());
        buf.writeBoolean(payload.selectedConfigured());
        buf.writeVarInt(payload.catalogPage());
        buf.writeVarInt(payload.catalogPageCount());
        writeList(buf, payload.upgraderItems(), 256);
    }

    private static GuiPayload read(RegistryFriendlyByteBuf buf) {
        // Each read mirrors a write call above with the same limit, and readUtf rejects a longer
        // string instead of truncating it.
        int screen = buf.readVarInt();
        String status = buf.readUtf(2048);
        String gameState = buf.readUtf(32);
        int participantCount = buf.readVarInt();
        boolean scoreAchievements = buf.readBoolean();
        boolean scoreFirst = buf.readBoolean();
        boolean scoreKills = buf.readBoolean();
        boolean scoreMobKills = buf.readBoolean();
        int killPoints = buf.readVarInt();
        int firstBonus = buf.readVarInt();
        int upgraderUses = buf.readVarInt();
        String upgraderItemId = buf.readUtf(256);
        boolean endDragon = buf.readBoolean();
        boolean endWarden = buf.readBoolean();
        boolean endAllDead = buf.readBoolean();
        boolean endLastStanding = buf.readBoolean();
        boolean endWither = buf.readBoolean();
        boolean endTimeLimit = buf.readBoolean();
        boolean endScoreTarget = buf.readBoolean();
        int timeLimitMinutes = buf.readVarInt();
        int scoreTargetPoints = buf.readVarInt();
        String endConditionMode = buf.readUtf(16);
        String gameMode = buf.readUtf(16);
        List<String> achievementScores = readList(buf, 4096);
        List<String> mobScores = readList(buf, 4096);
        List<String> historyLines = readList(buf, 4096);
        List<String> catalogEntries = readList(buf, 128);
        String selectedId = buf.readUtf(256);
        String selectedTitle = buf.readUtf(256);
        String selectedDescription = buf.readUtf(512);
        String selectedIconId = buf.readUtf(256);
        int selectedPoints = buf.readVarInt();
        boolean selectedConfigured = buf.readBoolean();
        int catalogPage = buf.readVarInt();
        int catalogPageCount = buf.readVarInt();
        List<String> upgraderItems = readList(buf, 256);
        // The constructor takes the values in record component order, which is also the wire order
        // that write uses.
        return new GuiPayload(screen, status, gameState, participantCount, scoreAchievements, scoreFirst, scoreKills,
                scoreMobKills, killPoints, firstBonus, upgraderUses, upgraderItemId, endDragon, endWarden, endAllDead,
                endLastStanding, endWither, endTimeLimit, endScoreTarget, timeLimitMinutes, scoreTargetPoints,
                endConditionMode, gameMode, achievementScores, mobScores, historyLines, catalogEntries, selectedId,
                selectedTitle, selectedDescription, selectedIconId, selectedPoints, selectedConfigured,
                catalogPage, catalogPageCount, upgraderItems);
    }

    private static void writeList(RegistryFriendlyByteBuf buf, List<String> list, int max) {
        // Entries past max are dropped, not sent. For example, 150 catalog entries with max 128
        // write a count of 128 followed by the first 128 strings. Each entry is also limited to
        // 2048 characters.
        int count = Math.min(list.size(), max);
        buf.writeVarInt(count);
        for (int i = 0; i < count; i++) {
            buf.writeUtf(list.get(i), 2048);
        }
    }

    private static List<String> readList(FriendlyByteBuf buf, int max) {
        // Capping the count before allocating keeps the initial ArrayList capacity at most max,
        // whatever count the buffer claims.
        int count = Math.min(buf.readVarInt(), max);
        ArrayList<String> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            result.add(buf.readUtf(2048));
        }
        // List.copyOf returns an unmodifiable list, so callers can't alter the lists of a received
        // payload.
        return List.copyOf(result);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns TYPE, which tags this payload with the id "minigame:gui".
        return TYPE;
    }
}
