package com.rendalor.cn.utils;

/**
 * 功能：在一个区间内随机取N个互不相同的整数，且在另一个集合中去除已有的整数，不允许重复
 */
public class RandomIntPicker {

    /**
     * 功能：在一个区间内随机取N个整数，不允许重复
     * @param min 最小值
     * @param max 最大值
     * @param count 个数
     * @param unique 需要排除的整数
     * @return int[]
     */
    /**在一个区间内随机取N个互不相同的整数**/
    public static int[] pickUniqueRandoms(int min,int max,int count,int[] unique){
        // Span between the bounds; min is 0 offset, so a request for length + 1 values covers
        // every integer from min to max inclusive.
        int length = max - min;
        int count_unique;

        //判断生成随机数数组的长度是否大于这个区间
        if(count > length + 1 || max < min)
        {
            return null;
        }

        //声明一个生成的随机数数组
        int[] randoms = new int[count];

        int index = 0;		//控制位置
        int random = 0;		//生成的暂时性随机数
        boolean flag = true;//控制标志位

        //开始给随机数数组赋值
        for(int i=0;i<randoms.length;){
            count_unique = 0;

            // Math.random() is below 1, so this yields min up to max - 1 and max itself is never
            // drawn; asking for all length + 1 values would then never finish.
            random = (int)(Math.random() * (length)) + min;

            //进行循环，看生成的随机数是否重复
            for(int j=0;j<randoms.length;j++){
                // Unfilled slots still hold 0, so a draw of 0 counts as a duplicate and is
                // rejected even before any 0 has been stored.
                if(random != randoms[j]){
                    count_unique = count_unique + 1;
                }
            }

            flag = true;

            //进行排除已有的数
            if(count_unique >= randoms.length && null != unique && unique.length > 0){
                for (int ii=0; ii<unique.length; ii++){
                    //存在则不能用
                    if (unique[ii] == random){
                        flag = false;
                        break;
                    }
                }
            }

            //说明随机数无重复
            if(count_unique == randoms.length && flag == true){
                //将不重复的随机数给数组
                randoms[index] = random;
                index = index + 1;
                // i advances only on an accepted draw, so the loop repeats until count values are
                // stored; too many exclusions inside the range keep it looping forever.
                i++;
            }
        }
        return randoms;
    }
}
