package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Scoreboard (intermediary class_269): objectives, scores and teams. */
public class class_269 {
    private final Map<String, class_266> objectives = new HashMap<>();
    private final Map<String, Map<class_266, int[]>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();

    public class_266 method_1170(String name) { return objectives.get(name); }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
            boolean displayAutoUpdate, class_9022 numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        // Only the name is kept; the criterion, display name, render type, auto-update flag and
        // number format are ignored, whereas the game's objective stores them.
        class_266 objective = new class_266(name);
        objectives.put(name, objective);
        return objective;
    }

    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        int[] score = scores.computeIfAbsent(holder.method_5820(), k -> new HashMap<>()).computeIfAbsent(objective, k -> new int[1]);
        // Scores are bare ints here, and setting one notifies nothing, unlike the game's score
        // access.
        return new class_9014() {
            @Override public int method_55409() { return score[0]; }
            @Override public void method_55410(int value) { score[0] = value; }
        };
    }

    public class_268 method_1153(String name) { return teams.get(name); }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String holder, class_268 team) {
        class_268 previous = teamsByHolder.get(holder);
        if (previous != null) method_1157(holder, previous);
        teamsByHolder.put(holder, team);
        return team.players.add(holder);
    }

    public void method_1157(String holder, class_268 team) {
        if (teamsByHolder.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        }
        teamsByHolder.remove(holder);
        team.players.remove(holder);
    }

    public class_268 method_1164(String holder) { return teamsByHolder.get(holder); }
}
