/*
 * Runs a keyword search over a record collection. The search text is split into words, and each
 * word is looked up in one search result obtained from the collection. The per-word score maps are
 * combined into one map from record to score. That map is ordered by sortSet and returned as a
 * static record collection tied to the input collection's entity, or as an empty collection when
 * nothing matched.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.scream.schema.collections.DynamicRecordCollection;
import cynelia.com.occasio.scream.schema.collections.EmptyCollection;
import cynelia.com.occasio.scream.schema.collections.StaticRecordCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.CollectionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Search implements Function
{
    public static final String TYPE = "keywordSearch";
    public static final String TAG = "Search";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @NonNull @CallSuper @Override
    public final Type.Any execute(@NonNull IFunctionArguments arguments,
                                  @NonNull final VariableScope parentVariableScope,
                                  @NonNull final IUpdatables updatables)
    {
        // Argument 0 is the search text and argument 1 the collection being searched.
        Text searchTermNode = arguments.get(0);
        DynamicRecordCollection recordCollectionNode = arguments.get(1);

        /*
         * Split the search text into words. Each word is searched on its own and the scored
         * records of all words are merged, keeping the higher score where a record matches
         * more than one word.
         */
        List<String> splits = DynamicRecordCollection.Search.ScoredNode.Type.splitSentence(searchTermNode.getValue());

        // The collection is searched once, with the caller's scope and updatables, and each word
        // below queries this single result rather than the collection itself.
        DynamicRecordCollection.Search.Result searchResult = recordCollectionNode.search(parentVariableScope, updatables);

        // keep track of the cumulative set of scoredRecord
        Map<Record, Integer> summedResults = null;

        for (String s : splits)
        {
            DynamicRecordCollection.Search.Result wordResult = searchResult.search(s);

            // a word without any result makes the whole search come back empty
            if (wordResult == null) {
                summedResults = Collections.emptyMap();
                break;
            }

            Map<Record, Integer> results = wordResult.getAllScoredRecords();

            // The first word's map is taken as it is and later words are merged into it, so a
            // single-word search never runs a merge.
            if (summedResults == null) {
                summedResults = results;
            }
            else
            {
                summedResults = CollectionUtils.merge(summedResults, results, new CollectionUtils.ConflictResolver<Record, Integer>()
                {
                    @Override
                    public Integer resolve(Integer a, Integer b)
                    {
                        // Example: a record scored 3 for one word and 7 for another ends up with
                        // 7.
                        return Math.max(a, b);
                    }
                });
            }
        }

        // Null here means the split produced no words, so the loop never ran; both that case and
        // an empty map give an EmptyCollection instead of an empty record collection.
        if (summedResults == null || summedResults.isEmpty()) {
            return new EmptyCollection();
        }

        List<Record> scoredResult = DynamicRecordCollection.Search.Result.sortSet(summedResults);

        return new StaticRecordCollection(recordCollectionNode.getEntity(), scoredResult);
    }
}
