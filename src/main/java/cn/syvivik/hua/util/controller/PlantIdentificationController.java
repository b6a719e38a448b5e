/*
 * Keeps a single vote across a list of plant identifications: addVote first withdraws any earlier
 * vote and then marks the new item, and both addVote and cancelVote adjust the item's count and
 * tell the view to refresh that row.
 */
package cn.syvivik.hua.util.controller;

import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;

import java.util.List;

import zenvavik.bean.nest.PlantIdentification;

public class PlantIdentificationController {

    private static void clearExistingVote(PlantIdentificationView view, List<PlantIdentification> items) {
        for (int position = 0; position < items.size(); position++) {
            PlantIdentification item = items.get(position);
            if (item.isVote()) {
                item.setVote(false);
                item.setVotes(item.getVotes() - 1);
                view.updateItem(position);
                break;
            }
        }
    }

    public static void cancelVote(PlantIdentificationView view, List<PlantIdentification> items, int position) {
        PlantIdentification item = items.get(position);
        item.setVote(false);
        long votes = item.getVotes() - 1;
        // Here the count is floored at zero, whereas the decrement in clearExistingVote has no
        // floor.
        item.setVotes(votes < 0 ? 0 : votes);
        view.updateItem(position);
    }

    public static void addVote(PlantIdentificationView view, List<PlantIdentification> items, int position) {
        // If the already voted item is voted again, the changes cancel out: 5 votes drops to 4
        // here, then returns to 5 below.
        clearExistingVote(view, items);
        PlantIdentification item = items.get(position);
        item.setVote(true);
        item.setVotes(item.getVotes() + 1);
        view.updateItem(position);
    }
}
