package com.jalrotro.cellsevo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Shuffle {

    private static final Random random = new Random();

    /**
     * A value from from to to, both included.
     */
    public static int range(int from, int to) {
        return from + random.nextInt(to - from + 1);
    }

    /**
     * A value in [0, n); 0 when n is not positive.
     */
    public static int integer(int n) {
        if (n <= 0) return 0;
        return random.nextInt(n);
    }

    /**
     * True with probability 1/n; always true when n is 1 or less.
     */
    public static boolean oneIn(int n) {
        if (n <= 1) return true;
        return random.nextInt(n) == 0;
    }

    public static <T> T of(T[] array) {
        return randomElement(array);
    }

    public static <T> T randomElement(T[] array) {
        return array[random.nextInt(array.length)];
    }

    public static <T> T randomElement(List<T> list) {
        return list.get(random.nextInt(list.size()));
    }

    /**
     * count elements from distinct positions of the list, in random order; at most list.size().
     */
    public static <T> List<T> randomElements(List<T> list, int count) {
        List<T> pool = new ArrayList<>(list);
        List<T> result = new ArrayList<>();
        while (result.size() < count && !pool.isEmpty()) {
            result.add(pool.remove(random.nextInt(pool.size())));
        }
        return result;
    }
}
