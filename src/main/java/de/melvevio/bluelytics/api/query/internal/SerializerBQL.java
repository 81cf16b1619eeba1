/*
 * Converts a tree of RunnableOperator nodes into JSON. serialize builds a mirror tree of
 * OperatorBQL nodes, each holding the operator name, a fresh random UUID, a map of converted
 * options and the serialized sources, and buildResult hands the root to Gson. Each option kind
 * becomes a plain value Gson can write: number, string, boolean, nested list or a small
 * string-keyed map. The named map records operators and their IDs during one run; build creates a
 * new serializer for every call.
 */
package de.melvevio.bluelytics.api.query.internal;

import com.google.gson.Gson;

import de.melvevio.bluelytics.api.query.internal.bql.OperatorBQL;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;
import de.melvevio.bluelytics.api.query.plan.operators.RunnableOperator;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionBoolean;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNamedString;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNumber;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionResourceName;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SerializerBQL extends PlanSerializer {
     /**
      * Maps each serialized operator to its UUID; serializing the same operator again replaces its
      * entry with the newer ID.
      */
     private Map<RunnableOperator, String> named = new HashMap<>();

     /**
      * The IDs are random, so two builds of the same plan produce different JSON.
      */
     public static <T> String build(String name, RunnableOperator<T> root) {
          SerializerBQL serializer = new SerializerBQL();
          OperatorBQL planRoot = serializer.serialize(root);
          return serializer.buildResult(planRoot);
     }

     private String buildResult(OperatorBQL root) {
          // A default Gson writes the OperatorBQL tree reflectively, so the JSON layout follows
          // OperatorBQL's fields.
          Gson gson = new Gson();
          return gson.toJson(root);

     }

     /**
      * Recurses depth-first into the sources. A source reached from two parents is serialized
      * twice, each copy with its own UUID.
      */
     public <T> OperatorBQL serialize(RunnableOperator<T> operator) {
         // The parent receives and records its ID before any source is visited, so IDs are
         // assigned in depth-first pre-order.
         String id = UUID.randomUUID().toString();
         named.put(operator, id);
         OperatorBQL operatorBQL = new OperatorBQL();
         operatorBQL.setOperator(operator.getOperatorName());
         operatorBQL.setUuid(id);

         // serializeOptions turns null options into an empty map, so every node gets an options
         // object.
         Map<String, Object> options = serializeOptions(operator.getOptions());
         operatorBQL.setOptions(options);

         List<OperatorBQL> in = new ArrayList<>();
         // Sources keep their original order in the in list.
         for (Operator source : operator.getSources()) {
              OperatorBQL sourceOperator = serialize(source);
              in.add(sourceOperator);
         }
         operatorBQL.setIn(in);

         return operatorBQL;
     }

     private Map<String, Object> serializeOptions(Map<String, OperatorOption> options) {
          Map<String, Object> bqlOptions = new HashMap<>();
          if (options != null) {
               for (Map.Entry<String, OperatorOption> option : options.entrySet()) {
                    // Option kinds that none of the checks recognise are stored as null values.
                    Object value = serialize(option.getValue());
                    bqlOptions.put(option.getKey(), value);
               }
          }
          return bqlOptions;
     }

     /**
      * Checks run in order and the first match returns, so an option matching several types uses
      * the earliest branch; anything unmatched gives null.
      */
     private Object serialize(OperatorOption option) {
          if (option instanceof OperatorOptionBoolean) {
               return serialize((OperatorOptionBoolean) option);
          }
          if (option instanceof OperatorOptionNumber) {
               return serialize((OperatorOptionNumber) option);
          }
          if (option instanceof OperatorOptionString) {
               return serialize((OperatorOptionString) option);
          }
          if (option instanceof OperatorOptionList) {
               return serialize((OperatorOptionList) option);
          }
          if (option instanceof AttributeOperand) {
               return serialize((AttributeOperand) option);
          }

          if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate)
               return serialize((Aggregate) option);

          if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate)
               return serialize((Predicate) option);

          if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression)
               return serialize((NamedExpression) option);

          if (option instanceof RenameExpression)
               return serialize((RenameExpression) option);

          if (option instanceof AttributeDescriptor)
               return serialize((AttributeDescriptor) option);

          if (option instanceof OperatorOptionResourceName)
               return serialize((OperatorOptionResourceName) option);

          if (option instanceof OperatorOptionNamedString)
               return serialize((OperatorOptionNamedString) option);

          return null;
     }

     /**
      * Numbers, strings and booleans are passed through as their raw values, so Gson writes them
      * as JSON primitives.
      */
     private Number serialize(OperatorOptionNumber option) {
          return option.getValue();
     }

     private String serialize(OperatorOptionString option) {
          return option.getValue();
     }

     private Boolean serialize(OperatorOptionBoolean option) {
          return option.getValue();
     }

     /**
      * Each element goes back through the generic dispatch, so nested option lists become nested
      * JSON arrays.
      */
     private List<Object> serialize(OperatorOptionList options) {
          List<Object> list = new ArrayList<>();
          for (OperatorOption option : options.getValues()) {
               Object value = serialize(option);
               list.add(value);
          }
          return list;
     }

     /**
      * An attribute operand is reduced to its name string.
      */
     private String serialize(AttributeOperand option) {
          return option.getName();
     }

     /**
      * Becomes an object such as {"attribute": "speed", "alias": "v"}.
      */
     private Map<String, String> serialize(RenameExpression option) {
          Map<String, String> ex = new HashMap<>();
          ex.put("attribute", option.getAttribute().getName());
          ex.put("alias", option.getAlias());
          return ex;
     }

     private Map<String, String> serialize(OperatorOptionNamedString option) {
          Map<String, String> ex = new HashMap<>();
          ex.put("name", option.getName());
          ex.put("value", option.getValue());
          return ex;
     }

     private Map<String, String> serialize(NamedExpression option) {
          Map<String, String> ex = new HashMap<>();
          // Stores the operand's expression string, not its name.
          ex.put("expression", option.getOperand().getExpressionString());
          ex.put("name", option.getName());
          return ex;
     }

     /**
      * The attribute is taken as a string directly, without resolving an operand.
      */
     private Map<String, String> serialize(Aggregate option) {
          Map<String, String> agg = new HashMap<>();
          agg.put("function", option.getFunction());
          agg.put("attribute", option.getAttribute());
          agg.put("name", option.getName());
          return agg;
     }

     private Map<String, Object> serialize(AttributeDescriptor option) {
          Map<String, Object> ad = new HashMap<>();
          ad.put("name", option.getName());
          // The markers key appears only when the list is non-empty, so an attribute without
          // timestamp annotations has just name and type.
          if (!option.getMarkers().isEmpty()) {
               ad.put("markers", option.getMarkers());
          }
          // The enum constant name, for example "Double".
          ad.put("type", option.getType().name());

          return ad;
     }

     private Map<String, String> serialize(OperatorOptionResourceName option) {
         Map<String, String> ad = new HashMap<>();
         ad.put("space", option.getSpace());
         ad.put("name", option.getName());

         return ad;
     }

     /**
      * A predicate is written as its expression string.
      */
     private String serialize(Predicate option) {
         return option.getExpressionString();
     }
}
