package com.dradera.mobile.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Choices that limit each other: each group (a price or protect item) holds one chosen option,
 * and a chosen option may name the options that other groups can take with it. A group that the
 * option's list names none of is not limited by it. Switching an option re-settles the rest: a
 * group whose choice is no longer allowed takes its first allowed option.
 */
public class ConstraintUtil {

    public class ConstraintGroup {
        public String id;
        public List<ConstraintOption> options;
    }

    public class ConstraintOption {
        public String id;
        public SelectState state = SelectState.NORMAL;
    }

    private List<ConstraintGroup> groups = new ArrayList<>();
    private Map<String, List<String>> constraints = new HashMap<>();
    private final Map<String, String> chosen = new HashMap<>();
    private String lastGroup;

    /** The groups, the options each option allows elsewhere, and the options chosen at first. */
    public void initConstraints(List<ConstraintGroup> groups, Map<String, List<String>> constraints, List<String> initOptionIds) {
        this.groups = groups;
        this.constraints = constraints;
        chosen.clear();
        for (ConstraintGroup group : groups) {
            String pick = null;
            for (ConstraintOption option : group.options) {
                if (initOptionIds != null && initOptionIds.contains(option.id)) {
                    pick = option.id;
                    break;
                }
            }
            if (pick == null && !group.options.isEmpty()) {
                pick = group.options.get(0).id;
            }
            chosen.put(group.id, pick);
        }
    }

    private ConstraintGroup groupOf(String optionId) {
        for (ConstraintGroup group : groups) {
            for (ConstraintOption option : group.options) {
                if (option.id.equals(optionId)) {
                    return group;
                }
            }
        }
        return null;
    }

    public void switchOption(String oldOptionId, String newOptionId) {
        ConstraintGroup group = groupOf(newOptionId);
        if (group != null) {
            chosen.put(group.id, newOptionId);
            lastGroup = group.id;
        }
    }

    /** Whether the options chosen in the other groups let this group take this option. */
    private boolean allowed(ConstraintGroup group, String optionId) {
        for (ConstraintGroup other : groups) {
            if (other == group) {
                continue;
            }
            List<String> limits = constraints.get(chosen.get(other.id));
            if (limits == null) {
                continue;
            }
            boolean namesGroup = false;
            for (ConstraintOption option : group.options) {
                namesGroup |= limits.contains(option.id);
            }
            if (namesGroup && !limits.contains(optionId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each group's options with their state (chosen, offered or ruled out), or null when some
     * group has no option left.
     */
    public HashMap<String, List<ConstraintOption>> getAllItems() {
        for (int pass = 0; pass <= groups.size(); pass++) {
            boolean changed = false;
            for (ConstraintGroup group : groups) {
                if (group.id.equals(lastGroup) || allowed(group, chosen.get(group.id))) {
                    continue;
                }
                String pick = null;
                for (ConstraintOption option : group.options) {
                    if (allowed(group, option.id)) {
                        pick = option.id;
                        break;
                    }
                }
                if (pick == null) {
                    return null;
                }
                chosen.put(group.id, pick);
                changed = true;
            }
            if (!changed) {
                break;
            }
        }
        HashMap<String, List<ConstraintOption>> all = new HashMap<>();
        for (ConstraintGroup group : groups) {
            List<ConstraintOption> states = new ArrayList<>();
            for (ConstraintOption option : group.options) {
                ConstraintOption state = new ConstraintOption();
                state.id = option.id;
                if (option.id.equals(chosen.get(group.id))) {
                    state.state = SelectState.SELECED;
                } else {
                    state.state = allowed(group, option.id) ? SelectState.NORMAL : SelectState.HIDE;
                }
                states.add(state);
            }
            all.put(group.id, states);
        }
        return all;
    }
}
